/*
 * Runnable that asks the web view's chrome client, reached through the given interface object, to
 * hide its custom view.
 */
package com.zendalia.husngshi.ui.view;

class HideCustomViewRunnable implements Runnable {
			final  HjVideoEnabledWebView.JavascriptInterface javascriptInterface;
			HideCustomViewRunnable(HjVideoEnabledWebView.JavascriptInterface javascriptInterface){
				this.javascriptInterface = javascriptInterface;
			}
            @Override
            public void run() {
                // With no chrome client attached the runnable does nothing.
                if (javascriptInterface.webView.videoEnabledWebChromeClient != null) {
                	
                    javascriptInterface.webView.videoEnabledWebChromeClient.onHideCustomView();
                }
            }
        }
