/*
 * Shows the full details of one pass handed over as JSON in the "dataModel" extra. The model is
 * bound to the layout, then its FAQs and terms become an expandable list: each question is a group
 * whose single child is its answer, and the terms text forms one extra group at the end. The back
 * button returns to the previous screen.
 */
package com.valsavex.dancebugs.Shop.Activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valsavex.dancebugs.R;
import com.valsavex.dancebugs.Shop.Adapter.ExpandableListAdapter;
import com.valsavex.dancebugs.Shop.Adapter.FAQBinder;
import com.valsavex.dancebugs.databinding.ActivityAllPassDetailBinding;
import com.valsavex.dancebugs.datamodel.AllPassInfoModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllAccessPassDetailActivity extends AppCompatActivity {

    ActivityAllPassDetailBinding binding;
    AllPassInfoModel.Aap itemModel;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_pass_detail);
        // The extra must hold JSON of the same Aap type, as written by the info button in
        // AllPassActivity; without it there is no model to bind or to read FAQs from.
        itemModel = new Gson().fromJson(getIntent().getStringExtra("dataModel"), AllPassInfoModel.Aap.class);
        binding.setItemDetail(itemModel);
        HashMap<String, List<String>> map = new HashMap<>();
        ArrayList<String> headers = new ArrayList<>();

        // headers keeps the display order, which the HashMap does not; a repeated question appears
        // twice in headers but keeps only its last answer in the map.
        itemModel.getFaqs().forEach(dataItem -> {
            List<String> strings = new ArrayList<>();
            strings.add(dataItem.getAnswer());
            map.put(dataItem.getQuestion(), strings);
            headers.add(dataItem.getQuestion());
        });

        List<String> stringList = new ArrayList<>();
        stringList.add(itemModel.getTerms());
        map.put(getString(R.string.termConditions), stringList);
        // Added after the loop, so terms is always the last group; with 3 FAQs headers holds 4
        // entries and FAQBinder receives index 3.
        headers.add(getString(R.string.termConditions));

        ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(AllAccessPassDetailActivity.this, headers, map, new FAQBinder(headers.size() - 1));
        binding.expFAQ.setAdapter(expandableListAdapter);
        expandableListAdapter .notifyDataSetChanged();

        binding.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
