package com.DALRAFEN.iLearnservice.model;

/**
 * Reply of the face verification upload: status, a message, and an image. Filled by Gson from
 * the keys status, msg and img, or by hand through the setters.
 */
public class ImageResponse {

    /**
     * Null when the reply has no status.
     */
    private Boolean status;
    private String msg;
    private String img;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
