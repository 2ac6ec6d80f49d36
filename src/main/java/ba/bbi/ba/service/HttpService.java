/*
 * Builds and runs a single blocking HTTP request from an Android Uri and a Bundle of extras, and
 * returns the status code and body wrapped in an ExecuteResponse. executeRequest reads the verb
 * and an optional nested parameter Bundle, then picks the matching request type. It sends
 * parameters either in the query string through attachUriWithQuery or, for PUT, in a form-encoded
 * body; both paths flatten the Bundle with paramsToList. The class keeps no state between calls
 * and cannot be instantiated, so every call creates its own client.
 */
package ba.bbi.ba.service;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import ba.bbi.ba.models.ExecuteResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Helper service for performing REST HTTP requests
 */
public class HttpService {
    /**
     * Extras keys: the verb is read as an int matching the GET to DELETE constants below, and the
     * parameters are read as a nested Bundle.
     */
    public static final String EXTRA_HTTP_VERB = "EXTRA_HTTP_VERB";
    public static final String EXTRA_PARAMS = "parameters";

    public static final int GET = 1;
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;

    /**
     * Key under which the response body text is stored in the Bundle carried by ExecuteResponse.
     */
    public static final String HTTP_RESULT = "content";

    private static final String TAG = HttpService.class.getSimpleName();

    private HttpService() {

    }

    /**
     * Returns null when any URI, encoding or I/O exception occurs. An unrecognised verb builds no
     * request and gives an ExecuteResponse with status 0 and a null Bundle. The network call
     * blocks, so Android will not let it run on the main thread.
     */
    public static ExecuteResponse executeRequest(Uri uri, Bundle extras) {
        // A missing verb extra defaults to GET.
        int httpVerb = extras.getInt(EXTRA_HTTP_VERB, GET);
        Bundle parameters = extras.getParcelable(EXTRA_PARAMS);

        HttpRequestBase request = null;

        // Stays 0 if the response has no status line; responseBundle stays null when the response
        // has no entity.
        int statusCode = 0;
        Bundle responseBundle = null;

        try {
            switch (httpVerb) {
                case GET:
                    Log.v(TAG, "request is HTTP GET..");

                    request = new HttpGet();
                    attachUriWithQuery(request, uri, parameters);
                    break;
                case POST:
                    Log.v(TAG, "request is HTTP POST..");

                    request = new HttpPost();
                    // POST parameters go into the query string, as with GET, not into a body; only
                    // PUT sends a form body.
                    attachUriWithQuery(request, uri, parameters);
                    break;
                case PUT:
                    Log.d(TAG, "request is HTTP PUT..");

                    request = new HttpPut();
                    request.setURI(new URI(uri.toString()));

                    HttpPut putRequest = (HttpPut) request;

                    // Without parameters the PUT is sent with no body.
                    if (parameters != null) {
                        UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(paramsToList(parameters));
                        putRequest.setEntity(requestBody);
                    }
                    break;
                case DELETE:
                    Log.v(TAG, "request is HTTP DELETE..");

                    request = new HttpDelete();
                    attachUriWithQuery(request, uri, parameters);
                    break;
                default:
                    break;
            }
            if (request != null) {
                Log.d(TAG, "Executing request: " + verbToString(httpVerb) + ": " + uri.toString());

                // A new client is created for each call, so no connections or cookies carry over
                // between requests.
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();

                StatusLine status = response.getStatusLine();
                if (status != null) {
                    statusCode = status.getStatusCode();
                }

                if (entity != null) {
                    responseBundle = new Bundle();
                    // Reads the whole entity as text, using the charset from the response headers
                    // and falling back to ISO-8859-1 when none is given.
                    responseBundle.putString(HTTP_RESULT, EntityUtils.toString(entity));
                }
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax was incorrect. " + verbToString(httpVerb) + ": " + uri.toString(), e);
            return null;
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "A UrlEncodedFormEntity was created with an unsupported encoding.", e);
            return null;
        } catch (ClientProtocolException e) {
            Log.e(TAG, "There was a problem when sending the request.", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "There was a problem when sending the request.", e);
            return null;
        }

        return new ExecuteResponse(statusCode, responseBundle);
    }

    /**
     * Sets the request URI to the given Uri with each parameter appended as an encoded query pair
     * after any existing query, so a Bundle holding page=2 adds page=2 to the end. On
     * URISyntaxException it only logs, and the request is left without the URI.
     */
    private static void attachUriWithQuery(HttpRequestBase request, Uri uri, Bundle parameters) {
        try {
            if (parameters == null) {
                request.setURI(new URI(uri.toString()));
            } else {
                Uri.Builder uriBuilder = uri.buildUpon();

                // Loop through our parameters and append them to the Uri.
                for (BasicNameValuePair param : paramsToList(parameters)) {
                    uriBuilder.appendQueryParameter(param.getName(), param.getValue());
                }

                uri = uriBuilder.build();
                if (uri == null) {
                    Log.e(TAG, "Wrong state! Uri is null!");
                } else {
                    request.setURI(new URI(uri.toString()));
                }
            }
        } catch (URISyntaxException e) {
            Log.e(TAG, "URI syntax was incorrect: " + uri.toString(), e);
        }
    }

    /**
     * Used only in log messages; an unknown verb gives an empty string.
     */
    private static String verbToString(int verb) {
        switch (verb) {
            case GET:
                return "GET";
            case POST:
                return "POST";
            case PUT:
                return "PUT";
            case DELETE:
                return "DELETE";
            default:
                return "";
        }
    }

    /**
     * Turns every Bundle entry into a name/value pair using the value's toString, so numbers and
     * booleans are sent as text. Null values are dropped, so the list can be shorter than the
     * Bundle. Pair order follows the Bundle's key set, which has no fixed order.
     */
    private static List<BasicNameValuePair> paramsToList(Bundle params) {
        ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(
                params.size());

        Log.v(TAG, "paramsToList..");
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // Keys starting with "pass" are kept out of the verbose log so their values are not
            // written there, but they are still sent.
            if (!key.startsWith("pass")) {
                Log.v(TAG, "param key = " + key + ", value = " + value);
            }

            if (value != null) {
                formList.add(new BasicNameValuePair(key, value.toString()));
            }
        }

        return formList;
    }
}
