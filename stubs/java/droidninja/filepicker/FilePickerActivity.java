// Stand-in for Android-FilePicker's picker screen: asks the system picker for one file and returns it as
// the "SELECTED_PHOTOS" ArrayList<Uri>, as the library does.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class FilePickerActivity extends Activity {
    static final String EXTRA_TYPE = "droidninja.filepicker.TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(getIntent().getStringExtra(EXTRA_TYPE));
            startActivityForResult(pick, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ArrayList<Uri> selected = new ArrayList<>();
            // The library's own screen can return several files, up to setMaxCount. Here the list
            // always holds exactly one.
            selected.add(data.getData());
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", selected));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
