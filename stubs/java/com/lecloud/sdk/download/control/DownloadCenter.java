// Stand-in for the LeCloud download SDK's download center. Nothing is fetched (there is no LeCloud
// server here) and no file is written: a download is a record, kept in memory for the process,
// that moves on the main thread through the states the SDK reports. downloadVideo adds it waiting
// (state 0: onDownloadInit, onDownloadWait); after STEP_MS it starts (state 1, onDownloadStart),
// gains a quarter of its STAND_IN_LENGTH every STEP_MS (onDownloadProgress) and then is done
// (state 3, onDownloadSuccess). stopDownload pauses it (state 2, onDownloadStop); resumeDownload
// and retryDownload go on from where it stopped; cancelDownload removes it (onDownloadCancel).
package com.lecloud.sdk.download.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lecloud.sdk.download.info.LeDownloadInfo;
import com.lecloud.sdk.download.observer.LeDownloadObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCenter {

	public static final long STAND_IN_LENGTH = 20L * 1024 * 1024;
	public static final long STEP_MS = 1000;

	private static DownloadCenter instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LeDownloadInfo> infos = new ArrayList<LeDownloadInfo>();
	private final List<LeDownloadObserver> observers = new ArrayList<LeDownloadObserver>();
	private final Map<LeDownloadInfo, Runnable> tasks = new HashMap<LeDownloadInfo, Runnable>();
	private String downloadRateText;
	private long nextId = 1;

	private DownloadCenter(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized DownloadCenter getInstances(Context context) {
		if (instance == null) {
			instance = new DownloadCenter(context);
		}
		return instance;
	}

	public List<LeDownloadInfo> getDownloadInfoList() {
		return new ArrayList<LeDownloadInfo>(infos);
	}

	public void registerDownloadObserver(LeDownloadObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterDownloadObserver(LeDownloadObserver observer) {
		observers.remove(observer);
	}

	public void setDownloadRateText(String rate) {
		downloadRateText = rate;
	}

	/**
	 * Adds a download for the video (uu, vu); a video already in the list is not added again.
	 */
	public void downloadVideo(String albumName, String uu, String vu) {
		for (LeDownloadInfo info : infos) {
			if (equal(info.getUu(), uu) && equal(info.getVu(), vu)) {
				return;
			}
		}
		LeDownloadInfo info = new LeDownloadInfo();
		info.setId(nextId++);
		info.setUu(uu);
		info.setVu(vu);
		info.setFileName(vu);
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		info.setFileSavePath(new File(dir, "download/" + vu + ".mp4").getAbsolutePath());
		info.setFileLength(STAND_IN_LENGTH);
		info.setProgress(0);
		info.setDownloadState(0);
		infos.add(info);
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadInit(info, downloadRateText);
		}
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadWait(info);
		}
		schedule(info);
	}

	public void stopDownload(LeDownloadInfo info) {
		if (info == null || !infos.contains(info) || info.getDownloadState() == 3) {
			return;
		}
		unschedule(info);
		info.setDownloadState(2);
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadStop(info);
		}
	}

	public void resumeDownload(LeDownloadInfo info) {
		if (info == null || !infos.contains(info) || info.getDownloadState() == 3) {
			return;
		}
		unschedule(info);
		info.setDownloadState(0);
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadWait(info);
		}
		schedule(info);
	}

	public void retryDownload(LeDownloadInfo info) {
		resumeDownload(info);
	}

	public void cancelDownload(LeDownloadInfo info, boolean deleteFile) {
		if (info == null || !infos.remove(info)) {
			return;
		}
		unschedule(info);
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadCancel(info);
		}
	}

	private void schedule(final LeDownloadInfo info) {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				step(info, this);
			}
		};
		tasks.put(info, task);
		handler.postDelayed(task, STEP_MS);
	}

	private void unschedule(LeDownloadInfo info) {
		Runnable task = tasks.remove(info);
		if (task != null) {
			handler.removeCallbacks(task);
		}
	}

	private void step(LeDownloadInfo info, Runnable task) {
		if (info.getDownloadState() != 1) {
			info.setDownloadState(1);
			for (LeDownloadObserver observer : copyObservers()) {
				observer.onDownloadStart(info);
			}
			handler.postDelayed(task, STEP_MS);
			return;
		}
		long progress = Math.min(info.getFileLength(), info.getProgress() + info.getFileLength() / 4);
		info.setProgress(progress);
		for (LeDownloadObserver observer : copyObservers()) {
			observer.onDownloadProgress(info);
		}
		if (progress >= info.getFileLength()) {
			tasks.remove(info);
			info.setDownloadState(3);
			for (LeDownloadObserver observer : copyObservers()) {
				observer.onDownloadSuccess(info);
			}
		} else {
			handler.postDelayed(task, STEP_MS);
		}
	}

	private List<LeDownloadObserver> copyObservers() {
		return new ArrayList<LeDownloadObserver>(observers);
	}

	private static boolean equal(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
