/*
 * Gives each JSON response parser its own default Gson, built in the constructor, plus an abstract
 * parseJSON to implement. Two helpers check raw text with org.json.
 */
package com.velnenia.model.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {

    public Gson gson;
    public BaseParser() {
        GsonBuilder builder = new GsonBuilder();
        gson = builder.create();
    }
    
    public abstract T parseJSON(String json) throws JsonParseException;
   
    

    /**
     * Reads a JSON number as milliseconds since the epoch; a non-primitive element makes
     * getAsJsonPrimitive throw.
     */
    class UtilDateDeserializer implements JsonDeserializer<Date> {
		@Override
		public Date deserialize(JsonElement element, Type type,
				JsonDeserializationContext context) throws JsonParseException {
			return new Date(element.getAsJsonPrimitive().getAsLong());
		}
	}
    
    /**
     * Returns true for null or empty text and for any non-zero "state". A missing state counts as
     * 0, so {"state":1} gives true and {} gives false. Non-JSON text throws JSONException.
     */
    public boolean checkJson(String json) throws JSONException {
		if (json == null || "".equals(json)) {
			return true;
		}
		JSONObject jsonObj = new JSONObject(json);
		int state = jsonObj.optInt("state");
		if (state != 0) {
			return true;
		} else {
			return false;
		}
	}
    
    
    
    /**
     * Returns the "response" string unless it equals "error". For example, {"response":"ok"} gives
     * "ok", {"response":"error"} gives null and null input gives null. A missing key throws
     * JSONException.
     */
    public String checkResponse(String result) throws JSONException{
		String ret_result = null;
		if (result != null) {
			JSONObject object = new JSONObject(result);
			String response = object.getString("response");
			if (null != response && !response.equals("error")) {
				ret_result =  response;
			}
		}
		return ret_result;
	}
	
}
