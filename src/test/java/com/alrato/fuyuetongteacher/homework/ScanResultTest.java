package com.alrato.fuyuetongteacher.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrato.fuyuetongteacher.R;
import com.alrato.fuyuetongteacher.TestServer;
import com.alrato.fuyuetongteacher.constants.Data;
import com.alrato.fuyuetongteacher.fragment.ScanListeningFragment;
import com.alrato.fuyuetongteacher.fragment.ScanMinClassFragment;
import com.alrato.fuyuetongteacher.fragment.ScanSelectTopicFragment;
import com.alrato.fuyuetongteacher.javabean.GetMinClassByType_Res;
import com.alrato.fuyuetongteacher.model.ClassTime;
import com.alrato.fuyuetongteacher.ui.QrcodeErrorActivity;
import com.alrato.fuyuetongteacher.ui.ScanListeningActivity;
import com.alrato.fuyuetongteacher.ui.ScanSelectTopicActivity;
import com.alrato.fuyuetongteacher.ui.VedioPlayer;
import com.alrato.fuyuetongteacher.util.HttpUtil;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanResultTest {

	@Before
	public void login() {
		TestServer.login();
	}

	private static ClassTime lesson(String id) {
		ClassTime c = new ClassTime();
		c.setClassId(id);
		return c;
	}

	/** Waits for the list, taps a row and returns the page URL it opens. */
	private static String tapRow(Activity host, ListView lv, int count, int position) {
		TestServer.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == count);
		lv.performItemClick(null, position, position);
		return shadowOf(host).getNextStartedActivity().getStringExtra("URL");
	}

	private static String started(Class<? extends Activity> screen, String classId, int count, int position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("CLASSTIME", lesson(classId));
		Activity a = Robolectric.buildActivity(screen, intent).setup().get();
		return tapRow(a, (ListView) a.findViewById(R.id.lvTopic), count, position);
	}

	private static FragmentActivity host(Fragment f, String key, java.io.Serializable arg) {
		Bundle b = new Bundle();
		b.putSerializable(key, arg);
		f.setArguments(b);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	@Test
	public void listeningAndTopicsOpenTheirPages() throws Exception {
		String url = started(ScanListeningActivity.class, "6001", 1, 0);
		assertEquals(Data.LISTENING_URL + "?id=9101", url);
		assertTrue(HttpUtil.doGet2(url).contains("我们的学校很美丽"));
		url = started(ScanSelectTopicActivity.class, "6001", 2, 1);
		assertEquals(Data.QUESTIONDETIAL + "?topicID=7002", url);
		assertTrue(HttpUtil.doGet2(url).contains("说一说图中有谁。"));
	}

	@Test
	public void theScanResultTabsOpenPagesAndTheVideo() throws Exception {
		ScanListeningFragment listening = new ScanListeningFragment();
		FragmentActivity host = host(listening, "CLASSTIME", lesson("6005"));
		assertEquals(Data.LISTENING_URL + "?id=9102",
				tapRow(host, (ListView) listening.getView().findViewById(R.id.lvTopic), 1, 0));

		ScanSelectTopicFragment topics = new ScanSelectTopicFragment();
		host = host(topics, "CLASSTIME", lesson("6004"));
		assertEquals(Data.QUESTIONDETIAL + "?type=2&topicID=7004",
				tapRow(host, (ListView) topics.getView().findViewById(R.id.lvTopic), 1, 0));

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("bizCode", "FYT121"));
		params.add(new BasicNameValuePair("code", "KC6001"));
		params.add(new BasicNameValuePair("queryType", "2"));
		params.add(new BasicNameValuePair("channel", "common"));
		GetMinClassByType_Res res = new Gson().fromJson(
				HttpUtil.doPost(params, Data.GetIP() + "par/getMinClassByType.form"), GetMinClassByType_Res.class);
		ScanMinClassFragment min = new ScanMinClassFragment();
		host = host(min, "LESSIONCONTAIN", res.getData());
		assertEquals("我们的学校 微课", ((TextView) min.getView().findViewById(R.id.tvTitle)).getText().toString());
		min.getView().findViewById(R.id.rlVedio).performClick();
		Intent play = shadowOf(host).getNextStartedActivity();
		assertEquals(Data.GetIP() + "media/kc6001.mp4", play.getStringExtra("path"));
		VedioPlayer player = Robolectric.buildActivity(VedioPlayer.class, play).setup().get();
		VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Data.GetIP() + "media/kc6001.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void anUnknownCodesNoticeGoesBack() {
		Activity a = Robolectric.buildActivity(QrcodeErrorActivity.class).setup().get();
		assertEquals("提示", ((TextView) a.findViewById(R.id.title)).getText().toString());
		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
	}
}
