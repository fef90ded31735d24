/*
 * Uploads, lists, deletes and reorders expression images through async server tasks, and writes
 * each server result into the local ExpressionDao table before reporting it. The static converters
 * toEntity and toImageInfo translate between the ExpressionImageInfo view model and
 * ExpressionEntity rows, and they keep the file md5 inside the entity's extJson string. Results go
 * to a DataCallback when one is given and to the attached ExpressView2. The view reference is
 * shared state that detachView clears, so each task callback checks it for null before use.
 */
package com.obdario.express.presenter;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.dao.impl.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.express.asynctask.ExpressDeleteTask;
import com.obdario.express.asynctask.ExpressListTask;
import com.obdario.express.asynctask.ExpressSortTask;
import com.obdario.express.asynctask.ExpressUploadTask;
import com.obdario.express.data.bean.ExpressBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressPresenterImpl implements ExpressPresenter {

	/**
	 * Set only by the one-argument constructor and nulled by detachView; with the no-argument
	 * constructor, results reach only the callbacks.
	 */
	private ExpressView2 view;

	public ExpressPresenterImpl() {

	}

	/**
	 * Registers itself with the view at once, so the view passed in must not be null.
	 */
	public ExpressPresenterImpl(ExpressView2 view) {
		this.view = view;
		view.setPresenter(this);
	}

	/**
	 * Returns without calling the callback when fileName is null or empty; otherwise the upload is
	 * sent with expressType "2".
	 */
	public void saveExpression(String fileName,String faceId, String fileMd5, final DataCallback<ExpressionImageInfo> callback) {
		if(AppHelper.isNullOrEmptyString(fileName)){
			return;
		}
		ExpressionImageInfo imageInfo = new ExpressionImageInfo();
		// Full URLs are cut down to the path part that starts at "expression"
		if(fileName.startsWith("http")) {
			int index = fileName.indexOf("expression");
			LogUtils.log("ExpressPresenter", "index:" + index);
			LogUtils.log("ExpressPresenter", "之后:" + fileName.substring(index));
			fileName = fileName.substring(index);
		}
		imageInfo.fileName = fileName;
		imageInfo.faceId = faceId;
		imageInfo.fileMd5 = fileMd5;
		uploadExpression("2", imageInfo, callback);
	}

	/**
	 * Returns null rather than an empty list for empty input, and drops the null entries that
	 * toEntity returns for null items.
	 */
	public static List<ExpressionEntity> toEntities(List<ExpressionImageInfo> imageInfoes){
		if(AppUtils.isEmpty(imageInfoes)){
			return null;
		}
		List<ExpressionEntity> expressionEntities =  new ArrayList<>();
		for(ExpressionImageInfo imageInfo :imageInfoes){
			ExpressionEntity entity = toEntity(imageInfo);
			if(entity != null){
				expressionEntities.add(entity);
			}
		}
		return expressionEntities;
	}

	/**
	 * Requests requestNum items starting at requestIndex. The onError body is empty, so a failed
	 * request reaches neither the callback nor the view.
	 */
	public void loadExpressionList(final int type, int requestIndex, int requestNum, final DataCallback<List<ExpressionImageInfo>> callback) {
		String[] params = new String[0];
		new ExpressListTask(String.valueOf(requestIndex), String.valueOf(requestNum), new AsyncCallback() {
			@Override
			public void onComplete(Object o) {
				ExpressBean expressBean = (ExpressBean) o;
				// The flag is cleared on every completed request, whether or not data came back.
				ConfigManager.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", false);
				if(AppUtils.isNotEmpty(expressBean.data)){
					// Rows of this type are replaced by the latest server list; an empty answer
					// leaves the existing rows as they are.
					ExpressionDao.getInstance().deleteByType(type);
					List<ExpressionEntity> expressionEntities = toEntities(expressBean.data);
					// Only the entity copy is reversed: a server order of A,B,C is inserted as
					// C,B,A. The data passed to the callback and the view keeps the server order.
					Collections.reverse(expressionEntities);
					ExpressionDao.getInstance().insertList(expressionEntities);
				}
				if(callback != null) {
					callback.onSuccess(expressBean.data);
				}
				if(view != null) {
					view.onExpressionListLoaded(expressBean.data);
				}
			}

			@Override
			public void onError(NetError netError) {

			}
		}).executeTask(params);
	}

	/**
	 * If extJson does not parse, the exception is printed and fileMd5 and extJson stay unset,
	 * while the other fields are still copied.
	 */
	public static ExpressionImageInfo toImageInfo(ExpressionEntity expressionEntity){
		if(expressionEntity == null){
			return null;
		}
		ExpressionImageInfo imageInfo = new ExpressionImageInfo();
		imageInfo._id = expressionEntity.get_id();
		imageInfo.faceUrl = expressionEntity.getImageUrl();
		imageInfo.faceThumbUrl = expressionEntity.getImageThumb();
		imageInfo.time = String.valueOf(expressionEntity.getTime());
		imageInfo.faceId = expressionEntity.getExpressId();
		imageInfo.expressType = expressionEntity.getExpressType();
		imageInfo.fileName = expressionEntity.getFileName();
		JSONObject extJson;
		if(AppHelper.isNotEmpty(expressionEntity.getExtJson())) {
			try {
				extJson = new JSONObject(expressionEntity.getExtJson());
				imageInfo.fileMd5 = extJson.optString("md5");
				imageInfo.extJson = expressionEntity.getExtJson();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return imageInfo;
	}

	/**
	 * _id is copied only when set, so a null id lets the insert assign one. createTime and
	 * updateTime are both set to now, even for an existing row. A non-numeric time makes
	 * Long.parseLong throw NumberFormatException.
	 */
	public static ExpressionEntity toEntity(ExpressionImageInfo imageInfo){
		if(imageInfo == null){
			return null;
		}
		ExpressionEntity entity = new ExpressionEntity();
		if (imageInfo._id != null){
			entity.set_id(imageInfo._id);
		}
		entity.setImageUrl(imageInfo.faceUrl);
		entity.setImageThumb(imageInfo.faceThumbUrl);
		if(AppHelper.isNotEmpty(imageInfo.time)) {
			entity.setTime(Long.parseLong(imageInfo.time));
		}
		entity.setExpressId(imageInfo.faceId);
		entity.setExpressType(imageInfo.expressType);
		entity.setCreateTime(System.currentTimeMillis());
		entity.setUpdateTime(System.currentTimeMillis());
		entity.setFileName(imageInfo.fileName);
		if(AppHelper.isNotEmpty(imageInfo.extJson)) {
			entity.setExtJson(imageInfo.extJson);
		}
		// The md5 is merged into any existing extJson, so {"w":1} with fileMd5 "abc" ends up
		// holding both keys. Unparsable extJson is replaced by a fresh object, and its old keys
		// are lost.
		JSONObject extJson;
		try {
			if(entity.getExtJson() == null){
				extJson = new JSONObject();
			}else{
				extJson = new JSONObject(entity.getExtJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			extJson = new JSONObject();
		}
		try {
			if(AppHelper.isNotEmpty(imageInfo.fileMd5)){
				extJson.put("md5", imageInfo.fileMd5);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// extJson is always written, as "{}" when there is nothing to add.
		entity.setExtJson(extJson.toString());
		return entity;
	}

	/**
	 * Builds a one-element JSON array: fileName "expression/x.png" gives src_url
	 * "/expression/x.png" together with file_md5 and e_id. filePaths serves only as the emptiness
	 * check, so an empty fileName returns without calling the callback.
	 */
	public void uploadExpression(String expressType, ExpressionImageInfo imageInfo, final DataCallback<ExpressionImageInfo> callback) {
		List<String> filePaths = new LinkedList<>();
		JSONArray jsonArray = new JSONArray();
		if(AppHelper.isNotEmpty(imageInfo.fileName)) {
			filePaths.add(new StringBuilder("/").append(imageInfo.fileName).toString());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("src_url", "/"+imageInfo.fileName);
				jsonObject.put("file_md5",imageInfo.fileMd5);
				jsonObject.put("e_id",imageInfo.faceId);
				jsonArray.put(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(AppUtils.isEmpty(filePaths)){
			return;
		}
		new ExpressUploadTask(expressType, jsonArray.toString(), new AsyncCallback() {
			@Override
			public void onComplete(Object data) {
				ExpressBean expressBean = (ExpressBean) data;
				// The server rows are inserted first, and the row for the first returned faceId is
				// read back so that the result carries its local _id. Empty data notifies no one.
				if(!AppUtils.isEmpty(expressBean.data)) {
					ExpressionDao.getInstance().insertList(toEntities(expressBean.data));
					ExpressionImageInfo imageInfo = toImageInfo(ExpressionDao.getInstance().queryByExpressId(expressBean.data.get(0).faceId));
					// The callback takes precedence, and the view hears only when no callback was
					// given. A failed read-back becomes onFailure(null) or showError(null).
					if (callback != null) {
						if(imageInfo == null){
							callback.onFailure(null);
						}else {
							callback.onSuccess(imageInfo);
						}
					} else {
						if(view != null) {
							if (imageInfo == null) {
								view.showError(null);
							} else {
								view.showExpression(imageInfo);
							}
						}
					}
				}
			}

			@Override
			public void onError(NetError netError) {
				// The same rule applies on error: the callback returns early, so the view is not
				// told as well.
				if (callback != null) {
					callback.onFailure(netError);
					return;
				}
				if(view != null) {
					view.showError(netError);
				}
			}
		}).executeTask(new String[0]);
	}

	/**
	 * The server gets every faceId; local _ids are collected only from the items that have one.
	 */
	public void deleteExpressions(final List<ExpressionImageInfo> expressionInfoes, final DataCallback<List<ExpressionImageInfo>> callback) {
		List<String> expressIds = new LinkedList<>();
		final List<Long> ids = new ArrayList<>();
		for(ExpressionImageInfo info:expressionInfoes){
			expressIds.add(info.faceId);
			if(info._id != null){
				ids.add(info._id);
			}
		}
		new ExpressDeleteTask(expressIds, new AsyncCallback() {
			@Override
			public void onComplete(Object o) {
				ExpressBean expressBean = (ExpressBean) o;
				// Rows are deleted by id when at least one item carries an _id, and otherwise by
				// matching the converted entities.
				if(AppUtils.isNotEmpty(ids)) {
					ExpressionDao.getInstance().deleteByIds(ids);
				}else{
					ExpressionDao.getInstance().deleteList(toEntities(expressionInfoes));
				}
				if(view != null) {
					view.onExpressionsChanged();
				}
				// Unlike uploadExpression, both the view and the callback are notified on success
				// and on error.
				if(callback != null){
					callback.onSuccess(expressionInfoes);
				}
			}

			@Override
			public void onError(NetError netError) {
				if(callback != null){
					callback.onFailure(netError);
				}
				if(view != null) {
					view.showError(netError);
				}
			}
		}).executeTask(new String[0]);

	}

	/**
	 * Each item's _id is cleared before the request so that toEntity omits it and each insert
	 * assigns a new id. Items passed in therefore keep null ids if the request fails, since
	 * onError does nothing.
	 */
	public void reorderExpressions(final List<ExpressionImageInfo> expressionList) {
		List<String> expressIds = new LinkedList<>();
		final List<Long> ids = new ArrayList<>();
		for(ExpressionImageInfo info:expressionList){
			expressIds.add(info.faceId);
			ids.add(info._id);
			info._id = null;
		}
		// The server receives the ids in reverse: for A(5), B(9) it gets [B,A]. On success, rows 5
		// and 9 are deleted, and A and B are re-inserted in list order with new ids.
		Collections.reverse(expressIds);
		new ExpressSortTask(expressIds, new AsyncCallback() {
			@Override
			public void onComplete(Object o) {
				ExpressBean expressBean = (ExpressBean) o;
				// Replace the stored rows so the local order follows the new list
				ExpressionDao.getInstance().deleteByIds(ids);
				if(AppUtils.isNotEmpty(expressionList)) {
					for (ExpressionImageInfo info : expressionList) {
						Long id = ExpressionDao.getInstance().insert(toEntity(info));
						LogUtils.log("ExpressPresenter",",url:"+info.faceUrl);
						info._id = id;
					}
				}
				if(view != null) {
					// There is no callback parameter, so only the view learns of the saved order.
					view.onExpressionsSaved(expressionList);
				}
			}

			@Override
			public void onError(NetError netError) {

			}
		}).executeTask(new String[0]);
	}

	/**
	 * Tasks still pending after detach keep updating the database but no longer reach the view.
	 */
	@Override
	public void detachView() {
		view = null;
	}

	@Override
	public void start() {

	}
}
