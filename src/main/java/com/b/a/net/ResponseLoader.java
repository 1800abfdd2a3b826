/*
 * Runs a request and maps its JSON reply onto a typed response object, then onto the value the
 * caller wants. execute fills a new instance of the subclass's type argument from the top-level
 * JSON keys, keeps it as the last response and passes it to handleResponse. The load methods then
 * parse the getDataString payload with the shared Gson, while loadExposed parses it with a Gson
 * limited to @Expose fields. Parse or handler errors become LoadException.
 */
package com.b.a.net;

import com.b.a.net.HttpExecutor.HttpRequest;
import com.b.a.net.HttpExecutor.HttpResult;
import com.b.a.net.error.LoadException;
import com.b.a.net.error.NoConnectionException;
import com.b.a.net.error.RequestCanceledException;
import com.b.a.net.storage.GsonHelper;
import com.lib.core.util.TypeUtils;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class ResponseLoader<ServerResponse> {
   protected Class<ServerResponse> responseClass;
   private ServerResponse responseBuffer;
   private Gson gson = new Gson();

   public ServerResponse execute(HttpExecutor ex) throws NoConnectionException, LoadException {
      HttpResult response = ex.execute();
      ServerResponse ret = null;
      if (response.isSuccess()) {
         try {
            String bodyString = response.getBodyString();
            JSONObject jobj = new JSONObject(bodyString);
            Iterator<String> keys = jobj.keys();
            // Reads the type argument of the direct superclass, so a subclass must itself extend
            // ResponseLoader<SomeClass>, and SomeClass needs a no-argument constructor.
            responseClass = (Class<ServerResponse>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            ret = responseClass.newInstance();
            // copy each JSON property into the response field of the same name
            while (keys.hasNext()) {
               String key = keys.next();
               String val = jobj.get(key).toString();
               // Finds only fields declared on the class itself; a JSON key with no such field
               // throws, and the load fails with LoadException.
               Field fld = responseClass.getDeclaredField(key);
               // A JSON null turns into the text null and is skipped, which leaves the field at
               // its default value.
               if (fld != null && !val.equals("null")) {
                  fld.setAccessible(true);
                  if (TypeUtils.isSimpleType(fld.getType())) {
                     fld.set(ret, TypeUtils.parse(TypeUtils.resolveType(fld.getType()), val));
                  } else {
                     // A field that is not a simple type, such as a nested object or array, is
                     // rebuilt by Gson from the value's JSON text.
                     Object obj = GsonHelper.fromJson(gson, val, fld.getType());
                     fld.set(ret, obj);
                  }
               }
            }
            // Stored before handleResponse runs, so getLastResponse returns it even if the handler
            // throws.
            responseBuffer = ret;
            handleResponse(response, ret);
         } catch (Exception ex2) {
            throw new LoadException(ex2);
         }
      } else {
         // Any failure other than -2, including a non-200 HTTP status, is reported as no
         // connection.
         if (response.getStatusCode() == -2)
            throw new RequestCanceledException();
         else
            throw new NoConnectionException();
      }
      return ret;
   }

   public <T> T load(HttpRequest request, Class<T> c) throws NoConnectionException, LoadException {
      HttpExecutor httpExecutor = new HttpExecutor(request);
      return load(httpExecutor, c);
   }

   public <T> T load(HttpRequest request, Type t) throws NoConnectionException, LoadException {
      HttpExecutor httpExecutor = new HttpExecutor(request);
      return load(httpExecutor, t);
   }

   public <T> T load(HttpExecutor ex, Class<T> c) throws NoConnectionException, LoadException {
      ServerResponse response = execute(ex);
      return TypeUtils.isSimpleType(c) ? (T) TypeUtils.parse(c, getDataString(response)) :
         GsonHelper.fromJson(gson, getDataString(response), c);
   }

   public <T> T load(HttpExecutor ex, Type t) throws NoConnectionException, LoadException {
      ServerResponse response = execute(ex);
      return GsonHelper.fromJson(gson, getDataString(response), t);
   }

   public <T> T loadExposed(HttpRequest request, Class<T> c) throws NoConnectionException, LoadException {
      HttpExecutor httpExecutor = new HttpExecutor(request);
      return loadExposed(httpExecutor, c);
   }

   public <T> T loadExposed(HttpRequest request, Type t) throws NoConnectionException, LoadException {
      HttpExecutor httpExecutor = new HttpExecutor(request);
      return loadExposed(httpExecutor, t);
   }

   public <T> T loadExposed(HttpExecutor ex, Class<T> c) throws NoConnectionException, LoadException {
      ServerResponse response = execute(ex);
      return TypeUtils.isSimpleType(c) ? (T) TypeUtils.parse(c, getDataString(response)) :
         GsonHelper.fromJsonExposed(getDataString(response), c);
   }

   public <T> T loadExposed(HttpExecutor ex, Type t) throws NoConnectionException, LoadException {
      ServerResponse response = execute(ex);
      return GsonHelper.fromJsonExposed(getDataString(response), t);
   }

   protected abstract void handleResponse(ServerResponse resp);

   /**
    * A hook that also receives the raw HttpResult; by default it drops it and calls
    * handleResponse(resp).
    */
   protected void handleResponse(HttpResult res, ServerResponse resp) {
      handleResponse(resp);
   }

   /**
    * Returns the payload JSON text that the load methods parse.
    */
   protected abstract String getDataString(ServerResponse resp);

   public ServerResponse getLastResponse() {
      return responseBuffer;
   }

   public void setGson(Gson gson) {
      this.gson = gson;
   }

   public Gson getGson() {
      return gson;
   }

}
