/*
 * Loads a user's profile over HTTP using credentials from the local host account row, then copies
 * the fields of the reply's md object into an Md instance for the listener. doInBackground returns
 * the raw reply text, and onPostExecute parses it and calls onComplete or onError.
 */
package com.obtatec.account.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.obtatec.account.sdk.core.Assist.HttpTaskCommandAssistInfo;
import com.obtatec.account.sdk.core.commond.HttpTaskCommand;
import com.obtatec.account.sdk.core.db.DaoFactory;
import com.obtatec.account.sdk.core.gnHttpTaskHandler.profile.GetUserProfileParTaskHandler;
import com.obtatec.account.sdk.core.utils.PassKeyUtil;
import com.obtatec.account.sdk.core.vo.httpParVo.profile.GetUserProfileParVo;
import com.obtatec.account.sdk.listener.GetUserProfileListener;
import com.obtatec.account.sdk.utils.LogUtil;
import com.obtatec.account.sdk.vo.AccountInfoMainRowEntity;
import com.obtatec.account.sdk.vo.Md;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalGetUserProfileTask extends GioneeAccountBaseTask{
	private static final String TAG = "GetGioneeTokenTask";

	private GetUserProfileListener mListener;
	
	public LocalGetUserProfileTask(final GetUserProfileListener listener, final Context context) {
		super(context);
		mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		LogUtil.i(TAG, "doInBackground");
		// params[1] selects the host account row whose user id and decoded passkey authenticate
		// the request; params[0] is passed as the first request value.
		AccountInfoMainRowEntity accountInfoMainRowEntity = DaoFactory.getAccountInfoMainDao().getAccountHostInfo(params[1]);
		HttpTaskCommand command = new HttpTaskCommand(new HttpTaskCommandAssistInfo(), 
				new GetUserProfileParVo(params[0], accountInfoMainRowEntity.getU(), PassKeyUtil.decodePasskey(accountInfoMainRowEntity.getPk())));
		GetUserProfileParTaskHandler gnTaskHandler = new GetUserProfileParTaskHandler(command);
		// The handler runs synchronously, and its reply string, possibly null or empty, goes
		// straight to onPostExecute.
		String result = (String)gnTaskHandler.excute();
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		LogUtil.i(TAG, "onPostExecute,result=" + result);
		if (!TextUtils.isEmpty(result)) {
			
			JSONObject resultObject;
			try {
				resultObject = new JSONObject(result);
				// A reply without an md object throws JSONException and ends in onError.
				JSONObject mdObject = resultObject.getJSONObject("md");
				
				// Each key is copied only when present, so absent fields keep whatever a new Md
				// holds by default.
				Md md = new Md();
				if(mdObject.has("hap")){
					String hap = mdObject.getString("hap");
					md.setHap(hap);
				}
				if(mdObject.has("fim")){
					String fim = mdObject.getString("fim");
					md.setFim(fim);
				}
				if(mdObject.has("fam")){
					String fam = mdObject.getString("fam");
					md.setFam(fam);
				}
				if(mdObject.has("rem")){
					String rem = mdObject.getString("rem");
					md.setRem(rem);
				}
				if(mdObject.has("nim")){
					String nim = mdObject.getString("nim");
					md.setNim(nim);
				}
				if(mdObject.has("gnd")){
					// gnd is read as an int. A value that cannot be converted throws
					// JSONException, and the whole profile is dropped via onError.
					Integer gnd = mdObject.getInt("gnd");
					md.setGnd(gnd);
				}
				if(mdObject.has("bid")){
					String bid = mdObject.getString("bid");
					md.setBid(bid);
				}
				if(mdObject.has("csl")){
					String csl = mdObject.getString("csl");
					md.setCsl(csl);
				}
				if(mdObject.has("phm")){
					String phm = mdObject.getString("phm");
					md.setPhm(phm);
				}
				if(mdObject.has("qq")){
					String qq = mdObject.getString("qq");
					md.setQq(qq);
				}
				if(mdObject.has("adr")){
					String adr = mdObject.getString("adr");
					md.setAdr(adr);
				}
				if(mdObject.has("loc")){
					String loc = mdObject.getString("loc");
					md.setLoc(loc);
				}
				if(mdObject.has("job")){
					String job = mdObject.getString("job");
					md.setJob(job);
				}
				if(mdObject.has("edu")){
					String edu = mdObject.getString("edu");
					md.setEdu(edu);
				}
				// This is reached for any md object, even an empty one, so onComplete does not
				// mean any field was set.
				mListener.onComplete(md);
				
			} catch (JSONException e) {
				LogUtil.i(TAG, e.toString());
				mListener.onError(e);
			}		
		} else {
			// A null or empty reply gets a bare Exception with no message.
			LogUtil.i(TAG, "result is empty");
			mListener.onError(new Exception());
		}
	}	
	
}
