// Stand-in for the Baidu social SDK's MediaType: the platforms one signs in with (the real SDK can't be had here).
package com.baidu.cloudsdk.social.core;

public enum MediaType {
	BAIDU, SINAWEIBO, QZONE
}
