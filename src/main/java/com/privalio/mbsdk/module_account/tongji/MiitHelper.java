/*
 * Wraps MdidSdkHelper to obtain device identifiers. getDeviceIds starts the SDK with this object
 * as its listener and records some failure codes right away. The SDK later calls OnSupport, which
 * forwards the OAID to the AppIdsUpdater and passes the support flag to XSLSDKApplication.
 */
package com.privalio.mbsdk.module_account.tongji;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.privalio.mbsdk.module_account.XSLSDKApplication;

public class MiitHelper implements IIdentifierListener {

	public AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		// With no supplier, nothing is forwarded and the support flag is not set by this call.
		if(supplier == null){
			return;
		}

		String oaid = supplier.getOAID();
		String vaid = supplier.getVAID();
		String aaid = supplier.getAAID();
		oaid.isEmpty();
		vaid.isEmpty();
		aaid.isEmpty();

		// Only the OAID reaches the listener, and a null listener just skips the forward.
		if(this.listener != null)
			listener.OnIdsAvalid(oaid);

		XSLSDKApplication.setIsSupportOaid(isSupport);
	}

	public final int initMdidSdk(Context cxt){
		// Passes true and this listener to InitSdk; the int it returns is the status code that
		// getDeviceIds checks.
		return MdidSdkHelper.InitSdk(cxt, true, this);
	}

	public void getDeviceIds(Context cxt) {
		int errCode = initMdidSdk(cxt);
		// Each of these five codes marks OAID as unsupported and stores the code; any other code
		// sets nothing here.
		if(errCode == 1008612){
			XSLSDKApplication.setIsSupportOaid(false,errCode);
		}else if(errCode == 1008613){
			XSLSDKApplication.setIsSupportOaid(false,errCode);
		}else if(errCode == 1008611){
			XSLSDKApplication.setIsSupportOaid(false,errCode);
		}else if(errCode == 1008614){
			XSLSDKApplication.setIsSupportOaid(false,errCode);
		}else if(errCode == 1008615){
			XSLSDKApplication.setIsSupportOaid(false,errCode);
		}

		Log.d(MiitHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);
	}
}
