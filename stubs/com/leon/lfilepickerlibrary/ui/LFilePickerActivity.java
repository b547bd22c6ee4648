package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the LFilePicker library's picker screen (not served by Maven), views built in code.
 * Lists the folders and files under the start path; a folder opens, ".." goes up (not above the
 * start path). In single mode a tapped file is the result; in multi mode files are checked and
 * the button returns them. The result is the String ArrayList extra "paths".
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_MULTI_MODE = "multiMode";

    private File startDir;
    private File currentDir;
    private boolean multiMode;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> checkedPaths = new ArrayList<>();
    private TextView pathView;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String startPath = getIntent().getStringExtra(EXTRA_START_PATH);
        startDir = new File(startPath != null ? startPath : Environment.getExternalStorageDirectory().getPath());
        multiMode = getIntent().getBooleanExtra(EXTRA_MULTI_MODE, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(this);
        root.addView(pathView);
        listView = new ListView(this);
        listView.setChoiceMode(multiMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiMode) {
            Button done = new Button(this);
            done.setText(android.R.string.ok);
            done.setOnClickListener(v -> finishWith(checkedPaths));
            root.addView(done);
        }
        setContentView(root);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                showDir(file);
            } else if (!multiMode) {
                finishWith(new ArrayList<>(Arrays.asList(file.getAbsolutePath())));
            } else if (listView.isItemChecked(position)) {
                checkedPaths.add(file.getAbsolutePath());
            } else {
                checkedPaths.remove(file.getAbsolutePath());
            }
        });
        showDir(startDir);
    }

    private void showDir(File dir) {
        currentDir = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        List<String> names = new ArrayList<>();
        if (!dir.equals(startDir) && dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            names.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders first, then files, each by name.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(this, multiMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        for (int i = 0; i < entries.size(); i++) {
            if (checkedPaths.contains(entries.get(i).getAbsolutePath())) listView.setItemChecked(i, true);
        }
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra("paths", paths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!currentDir.equals(startDir) && currentDir.getParentFile() != null) {
            showDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
