/*
 * Serves the app's bundled script and JSON assets by path out of one shared in-memory byte array,
 * for the Titanium asset helper that calls readAsset through the AssetCrypt interface. At class
 * load the character buffer is encoded as ISO-8859-1, which maps each character up to U+00FF to
 * one byte. A fixed table then maps each asset path to an offset and length inside those bytes.
 * readAsset first stops the process when a debugger is attached to a production build, then looks
 * the path up and hands the array with that slice's bounds to a TiVerify method, reached by
 * reflection, whose returned bytes become the string result. Both tables are static and built
 * once, so every instance shares them.
 */
package com.valvivio.com;

import android.os.Debug;
import java.lang.reflect.Method;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Keeps no instance state, so any number of instances read the same static tables.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Encrypted asset data, decoded from the character buffer as ISO-8859-1.
	 */
	private static final byte[] assetsBytes = 
		Charset.forName("ISO-8859-1")
			.encode(initAssetsBytes())
			.array();
	
	/**
	 * Keys are asset paths exactly as callers pass them, for example "app.js". HashMap lookups on
	 * strings are exact and case-sensitive, so "./app.js" or "App.js" miss and readAsset returns
	 * null.
	 */
	private static final Map<String, Range> assets = initAssets();
	
	/**
	 * Slices are laid end to end: "alloy/CFG.js" covers bytes 0 to 79. "app.js" starts at 0 + 80 =
	 * 80 and runs 3680 bytes to 3759. "alloy/backbone.js" starts at 80 + 3680 = 3760.
	 */
	private static Map<String, Range> initAssets()
	{
		// Repeating a path in the put calls below would silently replace its earlier range, since
		// the map keeps one value per key.
		HashMap<String, Range> temp = new HashMap<String, Range>();
		temp.put("alloy/CFG.js", new Range(0, 80));
		temp.put("app.js", new Range(80, 3680));
		temp.put("alloy/backbone.js", new Range(3760, 16416));
		temp.put("alloy/constants.js", new Range(20176, 5664));
		temp.put("alloy/controllers/aromas.js", new Range(25840, 9232));
		temp.put("alloy/controllers/BaseController.js", new Range(35072, 2400));
		temp.put("alloy/controllers/brochure.js", new Range(37472, 14064));
		temp.put("alloy/controllers/customers.js", new Range(51536, 12192));
		temp.put("alloy/controllers/customersatisfaction.js", new Range(63728, 2352));
		temp.put("alloy/controllers/digitalmarketing/agenda.js", new Range(66080, 704));
		temp.put("alloy/controllers/digitalmarketing/cash.js", new Range(66784, 3408));
		temp.put("alloy/controllers/digitalmarketing/customer.js", new Range(70192, 3328));
		temp.put("alloy/controllers/digitalmarketing/customers.js", new Range(73520, 12944));
		temp.put("alloy/controllers/digitalmarketing/info.js", new Range(86464, 7296));
		temp.put("alloy/controllers/digitalmarketing/mainview.js", new Range(93760, 10896));
		temp.put("alloy/controllers/digitalmarketing/menuview.js", new Range(104656, 8176));
		temp.put("alloy/controllers/digitalmarketing/note.js", new Range(112832, 5568));
		temp.put("alloy/controllers/digitalmarketing/product.js", new Range(118400, 2048));
		temp.put("alloy/controllers/digitalmarketing/promotion.js", new Range(120448, 5264));
		temp.put("alloy/controllers/digitalmarketing/questionnaire.js", new Range(125712, 12800));
		temp.put("alloy/controllers/digitalmarketing/setting.js", new Range(138512, 3408));
		temp.put("alloy/controllers/digitalmarketing/setting_price.js", new Range(141920, 4608));
		temp.put("alloy/controllers/digitalmarketing/setting_score.js", new Range(146528, 5616));
		temp.put("alloy/controllers/digitalmarketing/story/assignments/assign.js", new Range(152144, 3888));
		temp.put("alloy/controllers/digitalmarketing/story/assignments/fiche.js", new Range(156032, 4000));
		temp.put("alloy/controllers/digitalmarketing/story/story_list.js", new Range(160032, 8736));
		temp.put("alloy/controllers/digitalmarketing/story/story_quest.js", new Range(168768, 6656));
		temp.put("alloy/controllers/digitalmarketing/update_score.js", new Range(175424, 10688));
		temp.put("alloy/controllers/elixir.js", new Range(186112, 13504));
		temp.put("alloy/controllers/index.js", new Range(199616, 13200));
		temp.put("alloy/controllers/mainview.js", new Range(212816, 2592));
		temp.put("alloy/controllers/menuview.js", new Range(215408, 5696));
		temp.put("alloy/controllers/scalptohair.js", new Range(221104, 10912));
		temp.put("alloy/controllers/signature.js", new Range(232016, 19360));
		temp.put("alloy/controllers/store_locator.js", new Range(251376, 3776));
		temp.put("alloy/controllers/tricology/assign.js", new Range(255152, 7472));
		temp.put("alloy/controllers/tricology/comparition.js", new Range(262624, 21536));
		temp.put("alloy/controllers/tricology/config.js", new Range(284160, 3040));
		temp.put("alloy/controllers/tricology/customer.js", new Range(287200, 10480));
		temp.put("alloy/controllers/tricology/mainview.js", new Range(297680, 20656));
		temp.put("alloy/controllers/tricology/menuview.js", new Range(318336, 6576));
		temp.put("alloy/controllers/tricology/note.js", new Range(324912, 5568));
		temp.put("alloy/controllers/tricology/product.js", new Range(330480, 5328));
		temp.put("alloy/controllers/tricology/questionnaire.js", new Range(335808, 38848));
		temp.put("alloy/controllers/tricology/shop_cart.js", new Range(374656, 14880));
		temp.put("alloy/controllers/tricology/story/assignments/assign.js", new Range(389536, 3888));
		temp.put("alloy/controllers/tricology/story/assignments/fiche.js", new Range(393424, 3984));
		temp.put("alloy/controllers/tricology/story/selected_assign.js", new Range(397408, 4480));
		temp.put("alloy/controllers/tricology/story/story_list.js", new Range(401888, 8176));
		temp.put("alloy/controllers/tricology/story/story_quest.js", new Range(410064, 8000));
		temp.put("alloy/controllers/tricology/story/story_shop.js", new Range(418064, 7072));
		temp.put("alloy/controllers/tricology/treatments.js", new Range(425136, 2528));
		temp.put("alloy/controllers/tricology/tricocamera.js", new Range(427664, 4704));
		temp.put("alloy/controllers/video.js", new Range(432368, 1360));
		temp.put("alloy/controllers/white.js", new Range(433728, 896));
		temp.put("alloy/models/Anomalies.js", new Range(434624, 656));
		temp.put("alloy/models/Anomalies_generic.js", new Range(435280, 12336));
		temp.put("alloy/models/Answers.js", new Range(447616, 608));
		temp.put("alloy/models/Assign.js", new Range(448224, 592));
		temp.put("alloy/models/Assignments.js", new Range(448816, 656));
		temp.put("alloy/models/Assignments_shop.js", new Range(449472, 624));
		temp.put("alloy/models/Cart.js", new Range(450096, 608));
		temp.put("alloy/models/Hair_question.js", new Range(450704, 11056));
		temp.put("alloy/models/Note.js", new Range(461760, 576));
		temp.put("alloy/models/Product.js", new Range(462336, 16992));
		temp.put("alloy/models/Question.js", new Range(479328, 14032));
		temp.put("alloy/models/Questionnaires.js", new Range(493360, 640));
		temp.put("alloy/models/Scalp_question.js", new Range(494000, 3440));
		temp.put("alloy/models/Userphoto.js", new Range(497440, 624));
		temp.put("alloy/models/Utenti.js", new Range(498064, 1024));
		temp.put("alloy/styles/aromas.js", new Range(499088, 4144));
		temp.put("alloy/styles/brochure.js", new Range(503232, 4016));
		temp.put("alloy/styles/customers.js", new Range(507248, 3904));
		temp.put("alloy/styles/customersatisfaction.js", new Range(511152, 4144));
		temp.put("alloy/styles/digitalmarketing/agenda.js", new Range(515296, 3888));
		temp.put("alloy/styles/digitalmarketing/cash.js", new Range(519184, 4224));
		temp.put("alloy/styles/digitalmarketing/customer.js", new Range(523408, 3888));
		temp.put("alloy/styles/digitalmarketing/customers.js", new Range(527296, 3984));
		temp.put("alloy/styles/digitalmarketing/info.js", new Range(531280, 4928));
		temp.put("alloy/styles/digitalmarketing/mainview.js", new Range(536208, 5568));
		temp.put("alloy/styles/digitalmarketing/menuview.js", new Range(541776, 6144));
		temp.put("alloy/styles/digitalmarketing/note.js", new Range(547920, 4896));
		temp.put("alloy/styles/digitalmarketing/product.js", new Range(552816, 3888));
		temp.put("alloy/styles/digitalmarketing/promotion.js", new Range(556704, 4576));
		temp.put("alloy/styles/digitalmarketing/questionnaire.js", new Range(561280, 5008));
		temp.put("alloy/styles/digitalmarketing/setting.js", new Range(566288, 4224));
		temp.put("alloy/styles/digitalmarketing/setting_price.js", new Range(570512, 3968));
		temp.put("alloy/styles/digitalmarketing/setting_score.js", new Range(574480, 4416));
		temp.put("alloy/styles/digitalmarketing/story/assignments/assign.js", new Range(578896, 3968));
		temp.put("alloy/styles/digitalmarketing/story/assignments/fiche.js", new Range(582864, 3888));
		temp.put("alloy/styles/digitalmarketing/story/story_list.js", new Range(586752, 4896));
		temp.put("alloy/styles/digitalmarketing/story/story_quest.js", new Range(591648, 4896));
		temp.put("alloy/styles/digitalmarketing/update_score.js", new Range(596544, 3984));
		temp.put("alloy/styles/elixir.js", new Range(600528, 4128));
		temp.put("alloy/styles/index.js", new Range(604656, 4816));
		temp.put("alloy/styles/mainview.js", new Range(609472, 5120));
		temp.put("alloy/styles/menuview.js", new Range(614592, 6064));
		temp.put("alloy/styles/scalptohair.js", new Range(620656, 4144));
		temp.put("alloy/styles/signature.js", new Range(624800, 4144));
		temp.put("alloy/styles/store_locator.js", new Range(628944, 5120));
		temp.put("alloy/styles/tricology/assign.js", new Range(634064, 4000));
		temp.put("alloy/styles/tricology/comparition.js", new Range(638064, 4576));
		temp.put("alloy/styles/tricology/config.js", new Range(642640, 4144));
		temp.put("alloy/styles/tricology/customer.js", new Range(646784, 3888));
		temp.put("alloy/styles/tricology/mainview.js", new Range(650672, 5104));
		temp.put("alloy/styles/tricology/menuview.js", new Range(655776, 6080));
		temp.put("alloy/styles/tricology/note.js", new Range(661856, 4896));
		temp.put("alloy/styles/tricology/product.js", new Range(666752, 3888));
		temp.put("alloy/styles/tricology/questionnaire.js", new Range(670640, 5616));
		temp.put("alloy/styles/tricology/shop_cart.js", new Range(676256, 4384));
		temp.put("alloy/styles/tricology/story/assignments/assign.js", new Range(680640, 3968));
		temp.put("alloy/styles/tricology/story/assignments/fiche.js", new Range(684608, 3888));
		temp.put("alloy/styles/tricology/story/selected_assign.js", new Range(688496, 4000));
		temp.put("alloy/styles/tricology/story/story_list.js", new Range(692496, 4896));
		temp.put("alloy/styles/tricology/story/story_quest.js", new Range(697392, 4896));
		temp.put("alloy/styles/tricology/story/story_shop.js", new Range(702288, 4896));
		temp.put("alloy/styles/tricology/treatments.js", new Range(707184, 3888));
		temp.put("alloy/styles/tricology/tricocamera.js", new Range(711072, 4192));
		temp.put("alloy/styles/video.js", new Range(715264, 4144));
		temp.put("alloy/styles/white.js", new Range(719408, 3888));
		temp.put("alloy/sync/localStorage.js", new Range(723296, 1104));
		temp.put("alloy/sync/properties.js", new Range(724400, 1136));
		temp.put("alloy/sync/sql.js", new Range(725536, 7312));
		temp.put("alloy/underscore.js", new Range(732848, 14432));
		temp.put("alloy/widget.js", new Range(747280, 800));
		temp.put("alloy/widgets/com.alcoapps.drawermenu/controllers/widget.js", new Range(748080, 1984));
		temp.put("alloy/widgets/com.alcoapps.drawermenu/styles/widget.js", new Range(750064, 4496));
		temp.put("alloy.js", new Range(754560, 6720));
		temp.put("comparation.js", new Range(761280, 10864));
		temp.put("controls.js", new Range(772144, 560));
		temp.put("controls_index.js", new Range(772704, 368));
		temp.put("geo.js", new Range(773072, 1152));
		temp.put("loaduser.js", new Range(774224, 1024));
		temp.put("note_list.js", new Range(775248, 544));
		temp.put("quest.js", new Range(775792, 3952));
		temp.put("story.js", new Range(779744, 2128));
		temp.put("trico.js", new Range(781872, 1840));
		temp.put("ti.cloud.js", new Range(783712, 28432));
		temp.put("com.alcoapps.actionbarhelper.js", new Range(812144, 1472));
		// The last slice ends at 813616 + 1040 = 814656, the exact char count that initAssetsBytes
		// allocates. Neither readAsset nor Range tests bounds, so a range reaching past the
		// array's end would be handed on unchecked.
		temp.put("_app_props_.json", new Range(813616, 1040));
		// The read-only wrapper keeps any path from being added or remapped after load; calling
		// put on it throws UnsupportedOperationException.
		return Collections.unmodifiableMap(temp);
	}
	
	/**
	 * Placeholder: the packed asset data is not part of this source. Blank chars of the full
	 * length that the ranges in initAssets() cover.
	 */
	private static CharBuffer initAssetsBytes()
	{
		// Java zero-fills a new char array, and the 814656 chars become the same number of bytes
		// once encoded. Changing this length without updating the ranges breaks the match noted at
		// the last table entry.
		return CharBuffer.wrap(new char[814656]);
	}
	
	/**
	 * Returns the asset's text, or null when the path is not in the table. If the reflective call
	 * fails, a known path yields an empty string rather than null, so callers can tell a missing
	 * path from data that could not be produced. The bytes are turned into text with the platform
	 * default charset, which is UTF-8 on Android.
	 */
	@Override
	public String readAsset(String path)
	{
		// Exit when a debugger is attached to a production build.
		TiApplication tiApplication = TiApplication.getInstance();
		// When TiApplication.getInstance() returns null, the build counts as non-production and
		// the debugger check below is skipped. Writing "production".equals(...) means a null
		// deploy type gives false instead of throwing.
		boolean isProduction = tiApplication != null ?
			"production".equals(tiApplication.getAppInfo().getDeployType()) : false
		;
		
		// Both conditions must hold. A non-production build with a debugger attached, or a
		// production build without one, continues normally.
		if (isProduction && Debug.isDebuggerConnected())
		{
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// System.exit ends the whole process, so nothing after this line runs and the caller
			// never receives a return value.
			System.exit(1);
		}
		
		Range range = assets.get(path);
		if (range == null)
		{
			return null;
		}
		else
		{
			// The whole byte array is passed along with the table's offset and length; selecting
			// the slice is left to the reflected method.
			return new String(filterDataInRange(assetsBytes, range.offset, range.length));
		}
	}
	
	/**
	 * Looks up a public static method filterDataInRange(byte[], int, int) on TiVerify by name at
	 * run time and returns whatever it returns. Any Exception yields an empty array: a missing
	 * class or method, an exception thrown inside the call, or a result that is not a byte[]. The
	 * empty array turns into an empty string in readAsset.
	 */
	private static byte[] filterDataInRange(byte[] data, int start, int len)
	{
		byte[] bytes;
		
		try
		{
			Class tiVerify = Class.forName("org.appcelerator.titanium.TiVerify");
			// data.getClass() is byte[].class, so the lookup matches only a method whose
			// parameters are exactly (byte[], int, int). getMethod also finds public methods only.
			Method filterDataInRange = tiVerify.getMethod("filterDataInRange", new Class[]{data.getClass(), int.class, int.class});
			// For a static method Method.invoke ignores its first argument, so the Class object
			// passed there has no effect. start and len are autoboxed to Integer and unboxed again
			// by reflection. A returned value that is not a byte[] throws ClassCastException,
			// which the catch below handles.
			bytes = (byte[]) filterDataInRange.invoke(tiVerify, data, start, len);
		}
		catch (Exception e)
		{
			// Logs with the stack trace under the class's tag. Errors such as NoClassDefFoundError
			// are not Exceptions, so they pass through uncaught.
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			bytes = new byte[0];
		}
		
		return bytes;
	}
	
	/**
	 * offset is the start index into assetsBytes and length is a count of bytes; bytes and chars
	 * coincide one to one under ISO-8859-1. The fields are not final, but nothing in this class
	 * changes them after construction, so each entry keeps its bounds for the life of the process.
	 */
	private static class Range
	{
		int offset;
		int length;
		
		public Range(int offset, int length)
		{
			this.offset = offset;
			this.length = length;
		}
	}
}
