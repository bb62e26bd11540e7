/*
 * Uploads one file to the camera as a multipart HTTP POST and returns the status code from the
 * camera's parsed reply. The incoming integer is ignored, and the target host comes from the
 * shared Camera.ip. Any non-200 HTTP status or I/O failure yields -1, so callers see one failure
 * value instead of an exception.
 */
package com.quademex.camera;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

import com.quademex.camera.model.CameraParamMap;

import rx.functions.Func1;

class FileUploader implements Func1<Integer, Integer> {

    private final File file;

    FileUploader(File file) {
        this.file = file;
    }

    @Override
    public Integer call(Integer i) {
        return upload(i);
    }

    public Integer upload(Integer i) {
        String uploadHost = "http://" + Camera.ip;
        HttpClient httpClient = new HttpClient();
        PostMethod postMethod = new PostMethod(uploadHost);
        // set Header
        postMethod.setRequestHeader("Host", uploadHost);  
        postMethod.setRequestHeader("Connection", "Keep-Alive");
        try {
            // The multipart part is named after the file itself, so the camera receives the
            // original file name.
            FilePart filePart = new FilePart(file.getName(), file);
            Part[] parts = { filePart };
            MultipartRequestEntity mre = new MultipartRequestEntity(parts, postMethod.getParams());
            postMethod.setRequestEntity(mre);

            int status = httpClient.executeMethod(postMethod);
            // Only a 200 response is parsed; a 404, for example, falls through to the -1 return.
            if (status == HttpStatus.SC_OK) {
                CameraParamMap pm = CameraParamMap.parse(postMethod.getResponseBodyAsStream());
                return pm.getStatus();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
