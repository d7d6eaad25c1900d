/*
 * Lists events passed in the launching Intent as a JSON array string under the "events" extra.
 * When an event is tapped, it is stored with Common.set_event and EventDetail is started, which
 * reads the same stored event back. The views are bound with ButterKnife before the RecyclerView
 * is configured and its adapter attached.
 */
package com.valsavex.dancebugs.Event;

import Adapter.CompetitionsAdapter2;

import Service.Common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.valsavex.dancebugs.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends AppCompatActivity {

	@BindView(R.id.message_label)
	TextView message_label;
	@BindView(R.id.message_form)
	LinearLayout message_form;
	@BindView(R.id.view_all)
	TextView view_all;
	@BindView(R.id.event_list)
	RecyclerView mRecyclerView;
	private JSONArray events;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events);
		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();

		try {
			// A parse error is only logged, which leaves events null when it is handed to the
			// adapter.
			events = new JSONArray(extras.getString("events"));

		} catch (JSONException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}

		// Fixed size means adapter changes do not resize the list. Nested scrolling is off so the
		// list moves with its scrolling parent.
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setNestedScrollingEnabled(false);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);

		initListView();
	}

	public void initListView() {

		final CompetitionsAdapter2 listAdapter = new CompetitionsAdapter2(this, events);
		mRecyclerView.setAdapter(listAdapter);
		listAdapter.setOnItemClickListener(new CompetitionsAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(View view ,int position)
			{

				try {
					// The tapped position indexes events directly, so adapter rows must follow the
					// array's order.
					JSONObject event = events.getJSONObject(position);
					Common.set_event(EventsActivity.this, event);
					Intent intent = new Intent(EventsActivity.this, EventDetail.class);
					startActivity(intent);
				}
				catch (JSONException e) {
					Crashlytics.logException(e);
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Closes this list and returns to the screen that started it.
	 */
	public void backToMediaList(View v){
		finish();
	}
}
