/*
 * Lists a storage folder and returns the path of the file the user taps. showDirectory rebuilds
 * two lists together: files holds the File behind each row and the adapter holds the row's label.
 * Because both are filled in the same order, the row position the click listener receives is an
 * index into files. Tapping a folder or ".." calls showDirectory again.
 */
package in.wellenix.sellqwik.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import in.wellenix.sellqwik.iskconworld.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of the device storage, starting at the external storage directory.
 * A folder opens, ".." goes up, and a file ends the picker with RESULT_OK and its absolute path in
 * the "file_path" extra.
 */
public class FilePicker extends Activity {

    public static final String EXTRA_FILE_PATH = "file_path";

    /**
     * Entry i is the File shown at adapter row i. showDirectory clears and refills both lists in
     * the same order, which keeps them aligned.
     */
    ArrayList<File> files = new ArrayList<File>();
    ArrayAdapter<String> adapter;
    TextView txtPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker);
        txtPath = (TextView) findViewById(R.id.txtFilePickerPath);
        ListView listView = (ListView) findViewById(R.id.file_picker_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes files directly because each File was added at the same moment
                // as its label.
                File file = files.get(position);
                if (file.isDirectory()) {
                    showDirectory(file);
                } else {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_FILE_PATH, file.getAbsolutePath());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // This is the first listing. Every later listing comes from a tap.
        showDirectory(Environment.getExternalStorageDirectory());
    }

    private void showDirectory(File dir) {
        txtPath.setText(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        // Only the filesystem root has no parent. The ".." row is left out there, so the user
        // can't go higher.
        if (dir.getParentFile() != null) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        // listFiles gives null for a folder that can't be read. The list then holds only ".." (or
        // nothing at the root).
        File[] list = dir.listFiles();
        if (list != null) {
            // File ordering compares path names by character code, so upper-case names sort before
            // lower-case ones on Unix-like storage.
            Arrays.sort(list);
            // folders first, then files
            for (File f : list) {
                // Hidden entries are skipped. The trailing "/" is added to the label only; the
                // stored File is unchanged.
                if (f.isDirectory() && !f.isHidden()) {
                    files.add(f);
                    adapter.add(f.getName() + "/");
                }
            }
            for (File f : list) {
                if (f.isFile() && !f.isHidden()) {
                    files.add(f);
                    adapter.add(f.getName());
                }
            }
        }
    }
}
