/*
 * Runs one HTTP exchange on the worker thread and routes the outcome to exactly one processor
 * handler. The request is built from buildUrl and getEntity, headers are applied, and a fresh
 * client is shut down when the exchange ends.
 */
package com.zendalia.husngshi.content.base;

import android.content.Context;
import android.text.TextUtils;

import com.zendalia.husngshi.content.http.request.Request;
import com.zendalia.husngshi.download.HttpClientFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * An HTTP request: a GET of buildUrl, or a POST when getEntity gives a body. Status 200 goes to
 * the processor's handleResponse, any other status to handleError, an I/O failure to
 * handleNetworkError.
 */
public abstract class BaseTask extends Request {
    protected Context context;

    public BaseTask(Context context) {
        this.context = context;
    }

    protected abstract String buildUrl();

    protected abstract void setRequestHeaders(HttpUriRequest req);

    protected HttpEntity getEntity() {
        return null;
    }

    @Override
    public void run() {
        String url = buildUrl();
        // An empty URL sends nothing, as in the ad SDK's AbsNetTask.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HttpUriRequest req = HttpClientFactory.createRequest(url, getEntity());
        // Headers go on after the request object exists and before it is sent, so subclasses can
        // add them to either GET or POST.
        setRequestHeaders(req);
        DefaultHttpClient client = HttpClientFactory.createClient(false);
        try {
            HttpResponse response;
            try {
                // Only I/O failures while sending are mapped to handleNetworkError. Exceptions
                // thrown inside the handlers propagate, but the finally still shuts down the
                // client.
                response = client.execute(req);
            } catch (IOException e) {
                processor.handleNetworkError();
                return;
            }
            // Only exactly 200 is success; a 201 or 304, for example, goes to handleError with the
            // full response.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                processor.handleResponse(response);
            } else {
                processor.handleError(response);
            }
            // Runs after the handlers, so they read the body first. Whatever they left unread is
            // drained before the connection manager is shut down.
            EntityUtils.consumeQuietly(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
