/*
 * Stores cart items in a SQLite table provided by DatabaseHelper and reads them back grouped by
 * store. Each row has a status (in cart or ordered) and an isSelect flag. The grouped read filters
 * on both, the existence check looks only at status 0, and updates and deletes target rows by id.
 * Each method opens the writable database itself, so the methods can be called in any order.
 */
package com.evvitix.autocitytime.common.sqldata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvitix.autocitytime.common.model.CityShopCar;
import com.evvitix.autocitytime.common.model.UserShopCar;
import com.evvitix.autocitytime.common.model.UserShopCarDetail;
import com.evvitix.autocitytime.common.util.SystemUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车：CityShoppingCar 表。status 0 为在购物车中，1 为已下单
 */
public class CityShoppingCarDataHelper extends DatabaseHelper {

	private static final String TAG = "CityShoppingCarDataHelper";

	public CityShoppingCarDataHelper(Context context) {
		super(context);
	}

	/**
	 * 购物车中是否已有该商品
	 */
	public boolean is_UserShopCar(int aid) {
		// Only rows with status 0 count, so an already ordered row with the same aid does not
		// block adding the item again.
		Cursor cs = getWritableDatabase().rawQuery("select id from " + TABLE_CityShoppingCar + " where aid = ? and status = 0",
				new String[] { aid + "" });
		boolean isExist = cs.getCount() > 0;
		cs.close();
		return isExist;
	}

	/**
	 * 加入购物车
	 */
	public boolean insertCityShoppingCar(UserShopCarDetail carDetail) {
		ContentValues cv = new ContentValues();
		cv.put("aid", carDetail.getAid());
		cv.put("name", carDetail.getName());
		cv.put("number", carDetail.getNumber());
		cv.put("price", carDetail.getSale());
		cv.put("status", carDetail.getStatus());
		cv.put("imgUrl", carDetail.getImgUrl());
		cv.put("createTime", carDetail.getCreateTime());
		cv.put("store_id", carDetail.getStoreId());
		cv.put("store_logo", carDetail.getStoreLogo());
		cv.put("store_name", carDetail.getStoreName());
		// A new row always starts unselected, whatever the caller's object holds.
		cv.put("isSelect", 0);
		long id = getWritableDatabase().insert(TABLE_CityShoppingCar, null, cv);
		SystemUtil.log(TAG, "insertCityShoppingCar id = " + id);
		// insert returns -1 on failure, so any other id means the row was added.
		return id != -1;
	}

	/**
	 * 按商家分组取购物车数据，没有数据时返回null
	 * @param status 0 购物车中，1 已下单
	 * @param selectFlag -1 全部，0 只取选中的
	 */
	public List<CityShopCar> getCityShopCarData(int status, int selectFlag) {
		String sql = "select id, aid, name, number, price, imgUrl, createTime, store_id, store_logo, store_name, isSelect from "
				+ TABLE_CityShoppingCar + " where status = ?";
		// Any value other than -1 keeps only selected rows, not just 0.
		if (selectFlag != -1) {
			sql += " and isSelect = 1";
		}
		// Ordering by id, together with the LinkedHashMap, keeps stores in the order of their
		// first item. For example, rows id1 store 7, id2 store 3 and id3 store 7 give [store 7:
		// ids 1, 3; store 3: id 2].
		Cursor cs = getWritableDatabase().rawQuery(sql + " order by id", new String[] { status + "" });
		Map<Integer, CityShopCar> stores = new LinkedHashMap<Integer, CityShopCar>();
		while (cs.moveToNext()) {
			UserShopCar car = new UserShopCar();
			car.setRecId(cs.getInt(0));
			car.setAid(cs.getInt(1));
			car.setShop_name(cs.getString(2));
			car.setShop_number(cs.getInt(3));
			car.setPrice(cs.getDouble(4));
			car.setUrl_img(cs.getString(5));
			car.setAddTime(cs.getString(6));
			car.setSelect(cs.getInt(10) == 1);
			// A store's id, logo and name are taken from its first row; later rows of that store
			// only add items.
			CityShopCar store = stores.get(cs.getInt(7));
			if (store == null) {
				store = new CityShopCar();
				store.setStoreId(cs.getInt(7));
				store.setStoreLogo(cs.getString(8));
				store.setStoreName(cs.getString(9));
				store.setUserShopCar(new ArrayList<UserShopCar>());
				stores.put(store.getStoreId(), store);
			}
			store.getUserShopCar().add(car);
		}
		cs.close();
		if (stores.size() == 0) {
			// Returns null instead of an empty list, so callers must check for null.
			return null;
		}
		return new ArrayList<CityShopCar>(stores.values());
	}

	/**
	 * 保存商品的选中状态和数量
	 */
	public void updateShoppingCarIsSelectAndNumberData(UserShopCar car) {
		ContentValues cv = new ContentValues();
		cv.put("isSelect", car.isSelect() ? 1 : 0);
		cv.put("number", car.getShop_number());
		// Only isSelect and number change; status and every other column stay as they are.
		getWritableDatabase().update(TABLE_CityShoppingCar, cv, "id = ?", new String[] { car.getRecId() + "" });
	}

	/**
	 * 删除商品
	 */
	public boolean delete(List<UserShopCar> cars) {
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		for (UserShopCar car : cars) {
			count += db.delete(TABLE_CityShoppingCar, "id = ?", new String[] { car.getRecId() + "" });
		}
		// True only when each id removed exactly one row. An id that was already gone makes it
		// false, but the other rows are still deleted. An empty list returns true.
		return count == cars.size();
	}

	/**
	 * 修改商品的状态，下单后为1
	 */
	public void updateDiningTableDataByList(List<UserShopCar> cars, int status) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("status", status);
		for (UserShopCar car : cars) {
			// One update per item with no transaction, so a failure partway leaves the earlier
			// rows already changed.
			db.update(TABLE_CityShoppingCar, cv, "id = ?", new String[] { car.getRecId() + "" });
		}
	}
}
