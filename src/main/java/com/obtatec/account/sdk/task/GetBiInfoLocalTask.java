/*
 * Builds BI info from the local database instead of the account service. doInBackground finds the
 * last player info for params[0], then the host account row for that player's u. It fills
 * mBiInfoMap only when both rows exist and the host u is non-null. onPostExecute turns the map
 * into a BiInfo for onSucess, or calls onError if the map was never filled.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;

import com.obtatec.account.sdk.GioneeAccount;
import com.obtatec.account.sdk.core.constants.StringConstants;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.db.accountinfo.vo.PlayerInfoRowEntity;
import com.obtatec.account.sdk.listener.GetInfoListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.vo.BiInfo;

import java.util.HashMap;

public class GetBiInfoLocalTask extends GioneeAccountBaseTask {
	private static final String TAG = "GetBiInfoTask";

	private GetInfoListener mListener;
	private HashMap<String, String> mBiInfoMap = new HashMap<String, String>();
	
	public GetBiInfoLocalTask(GetInfoListener listener, Context context) {
		super(context);
		mListener = listener;
	}
	
	/**
	 * Nothing in this task uses mGNAccountInterface, so it does not wait on the service lock.
	 */
	@Override
	protected boolean needBind() {
		return false;
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		HashMap<String, String> biInfoMap = new HashMap<String, String>();
		PlayerInfoRowEntity playerInfoRowEntity = DaoFactory.getAccountInfoMainDao().getLastPlayerInfo(params[0]);
		
		AccountInfoMainRowEntity entity = null;
		// The host row is only queried when a player row was found.
		if (playerInfoRowEntity != null) {
			entity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(playerInfoRowEntity.getU());
		}
		
		String json = null;
		// All three conditions must hold; otherwise mBiInfoMap stays the empty map created with
		// the field, and the listener gets onError.
		if (playerInfoRowEntity != null && entity != null && entity.getU()!=null){
			biInfoMap.put("u", playerInfoRowEntity.getU());
			biInfoMap.put(StringConstants.PLAYER_NICKNAME, playerInfoRowEntity.getNa());
			biInfoMap.put("pid", playerInfoRowEntity.getPid());
			biInfoMap.put("tn", entity.getTn());
			// pk is copied only when running inside the package named by GSP_ACCOUTN_PACKAGE_NAME;
			// in any other package the BiInfo's pk ends up null.
			if (GioneeAccount.GSP_ACCOUTN_PACKAGE_NAME.equals(mContext.getPackageName())) {
				biInfoMap.put("pk", entity.getPk());
			}
			mBiInfoMap = biInfoMap;
			// The returned string is only a marker; onPostExecute decides by mBiInfoMap, not by
			// result.
			json = "";
		}
		
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mBiInfoMap.isEmpty()) {
			mListener.onError(null);
		}else{
			BiInfo biInfo = new BiInfo();
			String u = mBiInfoMap.get("u");
			String tn = mBiInfoMap.get("tn");
			String playerName = mBiInfoMap.get(StringConstants.PLAYER_NICKNAME);
			String pid = mBiInfoMap.get("pid");
			String pk = mBiInfoMap.get("pk");

			biInfo.setPlayerId(pid);
			biInfo.setUid(u);
			biInfo.setTn(tn);
			biInfo.setPk(pk);
			biInfo.setPlayerNickName(playerName);
			mListener.onSucess(biInfo);
		}
	}
}
