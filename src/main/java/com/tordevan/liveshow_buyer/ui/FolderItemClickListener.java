/*
 * Handles a tap in the image picker's folder list. Tapping the folder already shown only closes
 * the panel. Tapping the "all" entry restores every scanned image path. Tapping any other folder
 * lists that directory's images by bare file name. In the last two cases currentImagePaths is
 * refilled, the grid is redrawn through showImages, the title is updated and the panel is closed.
 */
package com.tordevan.liveshow_buyer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.tordevan.liveshow_buyer.R;
import com.tordevan.liveshow_buyer.adapter.ProductAdapter;
import com.tordevan.liveshow_buyer.model.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

	final MediaChooseActivity activity;
	private final ProductAdapter folderAdapter;

	FolderItemClickListener(MediaChooseActivity activity,
			ProductAdapter folderAdapter) {
		this.activity = activity;
		this.folderAdapter = folderAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
		// The tapped row is marked checked first, so the check moves even when the panel only
		// closes.
		folderAdapter.setCheck(position);

		// Folder names carry a leading "/", so the title is compared without it; for example
		// "/Camera" matches a title of "Camera".
		if (activity.folderNameText.getText().toString()
				.equals(folder.getName().substring(1)))
			activity.hideFolderPanel();
		else {
			// The "all" entry is found by its name, which is "/" followed by the localized
			// R.string.all text.
			if (folder.getName().equals(
					(new StringBuilder("/")).append(
							activity.getString(R.string.all)).toString())) {
				activity.currentImagePaths.clear();
				activity.currentImagePaths.addAll(activity.allImagePaths);
				// allImagePaths holds the full paths read from the media store, so no directory is
				// passed here.
				MediaChooseActivity.showImages(activity, "", true);
				activity.folderNameText.setText(activity.getString(R.string.all));
			} else {
				File file = new File(folder.getDir());
				// Keeps only files accepted by ImageFileFilter, sorted by FileModifiedComparator.
				// Bare names are stored because showFolderImages receives the directory
				// separately. A folder deleted or unreadable since the scan lists no files.
				File[] listed = file.listFiles(new ImageFileFilter(this));
				List<File> files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
				Collections.sort(files, new FileModifiedComparator(activity, (byte) 0));
				List<String> fileNames = new ArrayList<String>();
				for (File imageFile : files) {
					fileNames.add(imageFile.getName());
				}
				activity.currentImagePaths.clear();
				activity.currentImagePaths.addAll(fileNames);
				MediaChooseActivity.showImages(activity, folder.getDir(), false);
				activity.folderNameText.setText(folder.getName().substring(1));
			}
			activity.hideFolderPanel();
		}
	}

}
