/*
 * Reads a Retrofit response body line by line into a single String.
 */
package com.DALRAFEN.iLearnservice.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.client.Response;

public class NetworkUtils {


    public static String getStringFromResponse(Response response) {

        StringBuilder sb = null;
        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line = null;
            sb = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators and append adds none, so a body of "a\nb" comes
                // back as "ab".
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on a read failure. The finally block still closes the reader.
            return null;
        } finally {
            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


}
