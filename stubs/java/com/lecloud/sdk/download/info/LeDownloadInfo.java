// Stand-in for the LeCloud download SDK's download record: id, video ids (uu, vu), file name,
// save path, length, bytes done (progress), state and three free strings the app uses.
// States as the app reads them: 0 waiting, 1 downloading, 2 stopped, 3 done, 4 failed,
// 5 dispatching, 6 request failed, 7 no permission, 8 scheduling.
package com.lecloud.sdk.download.info;

public class LeDownloadInfo {
	private long id;
	private String uu;
	private String vu;
	private String fileName;
	private String fileSavePath;
	private long fileLength;
	private long progress;
	private int downloadState;
	private String string1;
	private String string2;
	private String string3;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUu() {
		return uu;
	}

	public void setUu(String uu) {
		this.uu = uu;
	}

	public String getVu() {
		return vu;
	}

	public void setVu(String vu) {
		this.vu = vu;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getString1() {
		return string1;
	}

	public void setString1(String string1) {
		this.string1 = string1;
	}

	public String getString2() {
		return string2;
	}

	public void setString2(String string2) {
		this.string2 = string2;
	}

	public String getString3() {
		return string3;
	}

	public void setString3(String string3) {
		this.string3 = string3;
	}
}
