package com.DALRAFEN.iLearnservice.model;

/**
 * One row of the knowledge-centre and audio/video lists: a subfolder, or a file inside one.
 * Filled by hand from the reply JSON, so each list sets only its own fields.
 */
public class SubFolderData {

    public String id;
    public String folder_id;
    public String subfoldername;
    /**
     * Empty when the subfolder has no location.
     */
    public String latitude;
    public String longitude;
    public String videoname;
    public String video_file_name;
    public String filename;
    public String url;
    /**
     * "url" for a web link; anything else is a document.
     */
    public String type;
    public boolean is_faceauth_required;
}
