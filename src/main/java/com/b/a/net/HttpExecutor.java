/*
 * Sends one HTTP GET or POST through Apache HttpClient and returns its status, body and cookies in
 * an HttpResult. An HttpRequest holds the URL, method, parameters, entity, cookie store and
 * timeout. HttpExecutor turns it into an HttpGet or HttpPost, sends it through the client and
 * context it keeps, reads the whole body, and records any redirect through a RedirectTracker. The
 * no-argument execute never throws: it reports failures as status -2 for an aborted request and -1
 * for anything else.
 */
package com.b.a.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpExecutor {

   /**
    * Created once per executor and reused by each execute(req) call; its timeouts and redirect
    * handler are overwritten on every call.
    */
   private DefaultHttpClient httpClient;
   private BasicHttpContext httpContext;
   /**
    * Set just before sending, so the catch in execute() can ask whether the failed request was
    * aborted.
    */
   public HttpUriRequest lastRequest;

   public HttpRequest request;

   public HttpExecutor(HttpRequest request) {
      httpClient = new DefaultHttpClient();
      httpContext = new BasicHttpContext();
      this.request = request;
   }

   /**
    * Wraps execute(req) so callers get a result instead of an exception; on failure success is
    * false and the body is null.
    */
   public HttpResult execute() {
      HttpResult result;
      try {
         result = execute(request);
      } catch (IOException e) {
         e.printStackTrace();
         // -2 marks a request that was aborted
         result = new HttpResult(false, lastRequest.isAborted() ? -2 : -1, null);
      } catch (Exception e) {
         e.printStackTrace();
         result = new HttpResult(false, -1, null);
      }
      return result;
   }

   /**
    * Builds the Apache request from req, sends it, and buffers the whole response body in memory.
    * A malformed URL or an I/O failure is thrown, and the no-argument execute() turns it into a
    * failed result.
    */
   public HttpResult execute(HttpRequest req) throws IOException, URISyntaxException {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      HttpResult result;
      byte[] bytes = new byte[1024];
      int sz = 0;

      HttpRequestBase httpRequest;

      // Puts the request's cookie store into the shared context, so the client reads and stores
      // cookies there during this call.
      httpContext.setAttribute(ClientContext.COOKIE_STORE, req.getCookieStore());

      HttpParams params = httpClient.getParams();
      // One timeout in milliseconds, 30000 unless changed, bounds connecting, each socket read and
      // the wait for a pooled connection.
      HttpConnectionParams.setConnectionTimeout(params, req.getTimeout());
      HttpConnectionParams.setSoTimeout(params, req.getTimeout());
      ConnManagerParams.setTimeout(params, req.getTimeout());

      if (req.getMethod() == HttpRequest.METHOD_POST) {
         httpRequest = new HttpPost();
         httpRequest.setURI(new URI(req.getUrl()));
         // An explicit entity takes precedence over form parameters; with neither, the POST has no
         // body.
         if (req.getEntity() != null)
            ((HttpPost) httpRequest).setEntity(req.getEntity());
         else if (req.getFormParams().size() > 0) {
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(req.getFormParams());
            ((HttpPost) httpRequest).setEntity(ent);
         }
      } else {
         httpRequest = new HttpGet();
         String url = req.getUrl() + "?";
         for (int i = 0; i < req.getQueryParams().size(); i++)
            url += req.getQueryParams().get(i).getName() + "=" + URLEncoder.encode(req.getQueryParams().get(i).getValue(), "UTF-8") + "&";
         url = url.substring(0, url.length() - 1);
         httpRequest.setURI(new URI(url));
      }

      for (int i = 0; i < req.getHeaders().size(); i++)
         httpRequest.addHeader(req.getHeaders().get(i).getName(), req.getHeaders().get(i).getValue());

      lastRequest = httpRequest;

      // A new tracker for each call, so a redirect seen by an earlier request cannot show up in
      // this result.
      RedirectTracker redirectTracker = new RedirectTracker();
      httpClient.setRedirectHandler(redirectTracker);

      HttpResponse response = httpClient.execute(httpRequest, httpContext);

      // A reply such as 204 or 304 has no entity, and so an empty body.
      InputStream is = response.getEntity() != null ? response.getEntity().getContent() : null;

      // Closed even when a read fails, so the connection is released.
      try {
         // Reads in 1024-byte chunks until end of stream; with no entity the loop never runs and
         // the body is an empty array.
         while (is != null && (sz = is.read(bytes)) != -1) {
            baos.write(bytes, 0, sz);
         }
      } finally {
         if (is != null)
            is.close();
      }

      int sCode = response.getStatusLine().getStatusCode();

      // Only 200 counts as success; a 201 or 404 still carries its code and body, but isSuccess()
      // returns false.
      result = new HttpResult(sCode == 200, sCode, baos.toByteArray());

      // This is the client's default cookie store, not the request's store that was placed in the
      // context.
      result.setCookieStore(httpClient.getCookieStore());

      result.setResponse(response);

      // location is set only when a redirect target was resolved, and the result then keeps the
      // tracked status code and target URI as its error.
      if (redirectTracker.location != null)
         result.setError(redirectTracker.statusCode, redirectTracker.locationString);

      return result;
   }

   /**
    * Keeps the default redirect behaviour while remembering the target it resolved and a status
    * code.
    */
   public static class RedirectTracker extends DefaultRedirectHandler {

      public URI location;
      private int statusCode;
      private String locationString;

      @Override
      public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
         this.location = super.getLocationURI(response, context);
         if (this.location != null)
            locationString = this.location.toString();
         return location;
      }

      @Override
      public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
         // Runs for each response the client checks, so the field ends up with the code of the
         // last one checked.
         statusCode = response.getStatusLine().getStatusCode();
         return super.isRedirectRequested(response, context);
      }
   }

   public static class HttpResult {

      private boolean success;
      private int statusCode;
      private byte[] body;
      private HttpResponse response;
      private CookieStore cookieStore;
      private boolean hasError;
      private int errorCode;
      private String errorMessage;

      protected HttpResult() {

      }

      protected HttpResult(boolean success, int statusCode, byte[] body) {
         this.success = success;
         this.statusCode = statusCode;
         this.body = body;
      }

      public int getStatusCode() {
         return this.statusCode;
      }

      protected void setError(int errorCode, String errorMessage) {
         this.hasError = true;
         this.errorCode = errorCode;
         this.errorMessage = errorMessage;
      }

      public void setResponse(HttpResponse response) {
         this.response = response;
      }

      public void setCookieStore(CookieStore cookieStore) {
         this.cookieStore = cookieStore;
      }

      public boolean isSuccess() {
         return success;
      }

      public HttpResponse getResponse() {
         return response;
      }

      /**
       * Decodes the body as UTF-8; a null body, as after a failed request, makes the decode throw,
       * and ERROR is returned.
       */
      public String getBodyString() {
         try {
            return new String(body, "UTF-8");
         } catch (Exception e) {

         }
         return "ERROR";
      }

   }

   /**
    * Request description filled in before it is handed to HttpExecutor. When nothing was added,
    * each list getter returns a new empty list.
    */
   public static class HttpRequest {

      public static final short METHOD_GET = 1;
      public static final short METHOD_POST = 2;

      private ArrayList<BasicNameValuePair> formParams;
      private ArrayList<BasicNameValuePair> queryParams;
      private ArrayList<BasicNameValuePair> headers;
      private HttpEntity entity;
      private short method;
      private String url;
      private CookieStore cookieStore;
      private int timeout = 30000;

      public HttpRequest(String url, short method) {
         this.url = url;
         this.method = method;
      }

      public HttpEntity getEntity() {
         return entity;
      }

      /**
       * The list is created on first use and keeps duplicates in the order they were added.
       */
      public void addFormParam(String key, String value) {
         if (formParams == null)
            formParams = new ArrayList();
         formParams.add(new BasicNameValuePair(key, value));
      }

      /**
       * Same as addFormParam, for the query of a GET.
       */
      public void addQueryParam(String key, String value) {
         if (queryParams == null)
            queryParams = new ArrayList();
         queryParams.add(new BasicNameValuePair(key, value));
      }

      public String getUrl() {
         return url;
      }

      public short getMethod() {
         return method;
      }

      public int getTimeout() {
         return timeout;
      }

      public ArrayList<BasicNameValuePair> getQueryParams() {
         return queryParams != null ? queryParams : new ArrayList();
      }

      public CookieStore getCookieStore() {
         return cookieStore;
      }

      public ArrayList<BasicNameValuePair> getFormParams() {
         return formParams != null ? formParams : new ArrayList();
      }

      public ArrayList<BasicNameValuePair> getHeaders() {
         return headers != null ? headers : new ArrayList();
      }

   }

}
