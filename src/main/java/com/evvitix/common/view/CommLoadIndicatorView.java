/*
 * Spins an ImageView in 45-degree steps, roughly one step every 100 ms. Each constructor calls
 * startAnim, which posts the first rotate. rotate plays an instant RotateAnimation about the
 * view's centre and advances rotationAngle, and onAnimationEnd posts the next rotate while looping
 * is true. stopAnim clears looping and drops pending posts, which ends the chain; startAnim can
 * start it again.
 */
package com.evvitix.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class CommLoadIndicatorView extends ImageView {
	
	private boolean looping;
	private Handler handler = new Handler();
    private float rotationAngle = 0.0f;
    private float rotationDelta = 45;
	public CommLoadIndicatorView(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		startAnim();
	}

	public CommLoadIndicatorView(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		startAnim();
	}

	public CommLoadIndicatorView(Context paramContext) {
		super(paramContext);
		startAnim();
	}

	
	
    Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            if (looping == true) {
                // Add an artificial delay.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        rotate();
                    }
                }, 100);
            }
        }
        
    };
	
    
	public void rotate() {
		// Each step turns from the current angle to 45 degrees past it, for example 0 to 45, then
		// 45 to 90, so eight steps make a full turn. FillAfter keeps the end pose, because a
		// zero-length animation would otherwise snap back.
		RotateAnimation rotateAnimation = new RotateAnimation(rotationAngle, rotationAngle + rotationDelta, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setDuration(0);
		rotateAnimation.setAnimationListener(collapseListener);
		startAnimation(rotateAnimation);

	    rotationAngle += rotationDelta;

	}
	
	public void startAnim() {
		 // The looping check stops a second call from starting a parallel chain of posts.
		 if (looping == false) {

		        looping = true;
		        if (handler == null) {
		            handler = new Handler();
		        }

		        // Add an artificial delay.
		        handler.postDelayed(new Runnable() {
		            public void run() {
		                rotate();
		            }
		        }, 100);
		        
		    }
	}
	
	public void stopAnim() {
		looping=false;
		handler.removeCallbacksAndMessages(null);
	}
	
	
    
	
}
