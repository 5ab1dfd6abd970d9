package com.pribero.aipingke.net.multipart;

import java.io.File;
import java.util.Map;

/**
 * Collects named file and text parts for one multipart upload; each getter returns the parts keyed
 * by parameter name.
 */
public interface MultiPartRequest {
    /**
     * Adds a file to the request
     *
     * @param param    The parameter to add fileUpload on
     * @param filePath The path of the file to upload
     */
    public void addFileUpload(final String param, final File filePath);

    /**
     * Adds a string to the request
     *
     * @param param        The parameter to add the string upload on
     * @param content      The string content to upload
     */
    public void addStringUpload(final String param, final String content);

    /**
     * @return A map containing the param and filePath associated
     */
    public Map<String, File> getFileUploads();

    /**
     * @return A map containing the param and contentUpload associated
     */
    public Map<String, String> getStringUploads();

}
