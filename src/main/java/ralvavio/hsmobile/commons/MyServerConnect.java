/*
 * Builds GET requests for the game's server and sends them through Gdx.net, with the caller's
 * listener taking the response. Each method puts its arguments into a parameter map with an app
 * tag and, for most, an action name. It form-encodes the map as the request content, sets the same
 * endpoint and Content-Type header, and sends the request. No method waits for or reads the
 * response itself.
 */
package ralvavio.hsmobile.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;

public class MyServerConnect {
	/**
	 * The single endpoint shared by every request; the "app" and "action" parameters tell the
	 * requests apart.
	 */
	String link = "https://www.studio.example/mobile/api";

	/**
	 * Sends the player's id, name, level and score under this class's first app tag. Unlike the
	 * other requests, it has no action parameter.
	 */
	public void getRanking(Net.HttpResponseListener listener, String imei,
			String name, int level, int point) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsballshootspace");
		params.put("id", imei);
		params.put("name", name);
		params.put("level", String.valueOf(level));
		params.put("score", String.valueOf(point));
		// The parameters go in as content; for GET requests the libGDX backend sends this content
		// as the URL query string.
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		// convertHttpParameters URL-encodes each key and value and joins them with "&".
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * Asks for a question for the given player id and level.
	 */
	public void getQuestion(Net.HttpResponseListener listener, String id, int Level){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsquickanswer");
		params.put("action", "getquestion");
		params.put("id", id);
		params.put("level", String.valueOf(Level));
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * The total points are sent under the "level" key; "fids" carries the friend string as given.
	 */
	public void getInfo(Net.HttpResponseListener listener, String id, int totalpoint, String fid, String name, String friend){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsquickanswer");
		params.put("action", "getinfo");
		params.put("id", id);
		params.put("level", String.valueOf(totalpoint));
		params.put("fid", fid);
		params.put("name", name);
		params.put("fids", friend);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * Overload that differs from the first getRanking by its parameter list and its app tag. It
	 * sends the same fields as getInfo but with the ranking action.
	 */
	public void getRanking(Net.HttpResponseListener listener, String id, int totalpoint, String fid, String name, String friend){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsquickanswer");
		params.put("action", "getranking");
		params.put("id", id);
		params.put("level", String.valueOf(totalpoint));
		params.put("fid", fid);
		params.put("name", name);
		params.put("fids", friend);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * Sends the ruby amount for the given id under the "subruby" action.
	 */
	public void subRuby(Net.HttpResponseListener listener, String id, int Ruby_Get){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsquickanswer");
		params.put("action", "subruby");
		params.put("id", id);
		params.put("ruby", String.valueOf(Ruby_Get));
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		Gdx.net.sendHttpRequest(httpRequest, listener);
	}
	
	/**
	 * Reports an answered question by id, level and question id.
	 */
	public void commitAnswer(String id, int Level, String QuestionID){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app", "hsquickanswer");
		params.put("action", "comitanswer");
		params.put("id", id);
		params.put("level", String.valueOf(Level));
		params.put("qid", QuestionID);
		Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
		httpRequest.setHeader("Content-Type",
				"application/x-www-form-urlencoded;charset='UTF-8'");
		httpRequest.setUrl(link);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));
		// No listener is passed, so the caller gets no callback for this request.
		Gdx.net.sendHttpRequest(httpRequest, null);
	}
}
