package com.DALRAFEN.iLearnservice.model;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart/form-data entity that tells its listener how many bytes have been written so far,
 * each time the body is written out.
 */
public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    public interface ProgressListener {
        void transferred(long num);
    }

    /**
     * Passes every byte on and reports the running total after each write.
     */
    private static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            listener.transferred(transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            listener.transferred(transferred);
        }
    }
}
