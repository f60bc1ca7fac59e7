package com.velnenia.model.parser;

import com.velnenia.model.Gprs;
import com.velnenia.utils.LogUtils;
import com.google.gson.JsonParseException;

public class GprsParse extends BaseParser<Gprs> {

	@Override
	public Gprs parseJSON(String json) throws JsonParseException {
		Gprs gprs = null;
		if (json == null) {
			return null;
		} else {
			// 缺少isClose字段时在末尾补上默认值
			StringBuffer s = new StringBuffer(json);
			// Inserts before the last closing brace, adding the comma only after an existing field:
			// {"total":1} becomes {"total":1,'isClose':false}. The word anywhere in the text skips
			// this.
			int end = json.lastIndexOf('}');
			if(!json.contains("isClose") && end > 0)
			s.insert(end, json.substring(0, end).trim().endsWith("{") ? "'isClose':false" : ",'isClose':false");
			json = s.toString();
			LogUtils.debugWithTag("客户端:", "GPRS返回结果=" + json);
			try{
			gprs = gson.fromJson(json, Gprs.class);
			}catch (Exception e){
				Gprs grs = new Gprs();
	    		grs.setTotal(0f);
	    		grs.setTotal_xs(0f);
	    		grs.setCurrent(0f);
	    		grs.setCurrent_xs(0f);
	    		grs.setAverage(0);
	    		grs.setClose(false);
	    		gprs = grs;
			}
		}
		return gprs;
	}

}
