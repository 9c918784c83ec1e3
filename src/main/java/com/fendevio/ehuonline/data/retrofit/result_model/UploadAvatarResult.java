/*
 * Read-only holder of one filename string, null when unset.
 */
package com.fendevio.ehuonline.data.retrofit.result_model;

public class UploadAvatarResult {

    private String filename;

    public String getFilename() {
        return filename;
    }
}
