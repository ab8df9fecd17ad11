/*
 * Checks JsonvMatParserClass, a single shared parser set up by prepare(JSONObject). getInstance
 * fails until a usable document has been prepared, video entries come back as maps of strings, and
 * missing lists, entries or keys come back as null. The tests run in name order because the shared
 * instance carries over from one test to the next.
 */
package com.mivora.videos.tube.task;

import static org.junit.Assert.*;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Plain JUnit, so that the parser's single instance starts unset; the first test relies on it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JsonvMatParserClassTest {
	/**
	 * Two complete progressive entries and a complete h264 mobile entry; the sd entry has no
	 * height, and test b expects it to read as null.
	 */
	private static final String FILES = "{\"request\":{\"files\":{"
			+ "\"progressive\":[{\"url\":\"u1\",\"width\":640,\"height\":360},{\"url\":\"u2\",\"width\":1280,\"height\":720}],"
			+ "\"h264\":{\"mobile\":{\"url\":\"m\",\"width\":480,\"height\":270},\"sd\":{\"url\":\"s\",\"width\":640}}}}}";

	@Test
	public void a_getInstanceNeedsPrepareAndKeepsTheLastGoodDocument() throws Exception {
		assertThrows(IllegalAccessError.class, JsonvMatParserClass::getInstance);
		JsonvMatParserClass.prepare(new JSONObject(FILES));
		JsonvMatParserClass prepared = JsonvMatParserClass.getInstance();
		// This document has no request.files, and the assertSame below expects the instance from
		// the earlier prepare to stay in place.
		JsonvMatParserClass.prepare(new JSONObject("{\"other\":{}}"));
		assertSame(prepared, JsonvMatParserClass.getInstance());
	}

	@Test
	public void b_readsEveryProgressiveFileAndTheH264Entries() throws Exception {
		JsonvMatParserClass.prepare(new JSONObject(FILES));
		JsonvMatParserClass parser = JsonvMatParserClass.getInstance();
		// Numbers in the JSON come back as strings, so width 1280 reads as "1280".
		assertEquals(2, parser.getAllVideo().size());
		HashMap<String, String> second = parser.getAllVideo().get(1);
		assertEquals("u2", second.get("url"));
		assertEquals("1280", second.get("width"));
		assertEquals("720", second.get("height"));
		assertEquals("m", parser.getVideoMobile().get("url"));
		assertEquals("270", parser.getVideoMobile().get("height"));
		assertNull(parser.getVideoSd());
	}

	@Test
	public void c_missingEntriesAndKeysGiveNull() throws Exception {
		// The only progressive entry has no height and h264 is empty; the test expects the whole
		// list to be null, not a shorter list.
		JsonvMatParserClass.prepare(new JSONObject("{\"request\":{\"files\":{"
				+ "\"progressive\":[{\"url\":\"u1\",\"width\":640}],\"h264\":{}}}}"));
		JsonvMatParserClass parser = JsonvMatParserClass.getInstance();
		assertNull(parser.getAllVideo());
		assertNull(parser.getVideoMobile());
		assertNull(parser.getVideoSd());
	}
}
