/*
 * Turns one camera reply into a value object: parse(InputStream, boolean) first decides whether
 * the bytes are an image or XML, and parse(InputStream) reads the XML text into a DOM and copies
 * fields from the first Function, List, LIST and DownloadDesc elements into a fresh instance
 * through its setters. The status field also marks whether anything was parsed: it keeps -100 when
 * nothing was parsed and holds 0 or the reply's Status otherwise. Callers read the result through
 * the getters, and getStatusByCommand answers replies that carry several Cmd and Status pairs.
 */
package com.quademex.camera.model;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.quademex.camera.Camera;
import com.quademex.camera.Camera.LogLevel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stands for a communication between android app and the camera,parse the
 * received xml into this object, if a status field is -100, means no response
 * was received..
 * 
 *
 */
public class CameraParamMap {
    private String command = "";
    /**
     * Stays -100 only when no stream was given or the image bytes could not be read;
     * parse(InputStream) sets 0 before parsing, so a malformed XML reply still reports 0.
     */
    private int status = -100;
    /**
     * Left at -1 when the reply has no Value element.
     */
    private long value = -1;
    private String stringValue = "";
    private String fileName;
    private String filePath;
    private int freePicNum;
    private String ssid = "";
    private String passphrase = "";
    /**
     * Raw image bytes, set only on the image path of parse(InputStream, boolean) and null for XML
     * replies.
     */
    private byte[] data;
    private List<String> commands = new ArrayList<String>();
    private List<Integer> statuses = new ArrayList<Integer>();
    /**
     * Maps each Cmd text to the Status at the same position, and is filled only for replies with
     * more than one Cmd and Status.
     */
    private HashMap<String, Integer> statusMap = new HashMap<String, Integer>();

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setStatusMap(HashMap<String, Integer> statusMap) {
        this.statusMap = statusMap;
    }

    /**
     * Returns null for a command that is not in the map, which includes every command of a
     * single-Cmd reply, so unboxing the result to int needs a null check.
     */
    public Integer getStatusByCommand(String command) {
        return this.statusMap.get(command);
    }

    private List<FileEntry> fileEntries = new ArrayList<FileEntry>();

    private DownloadDesc downloadDesc;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns an instance with status -100 for a null stream or a read failure. When isImage is
     * true, the whole stream is buffered first because the same bytes may have to be parsed again
     * as XML.
     */
    public static CameraParamMap parse(InputStream in, boolean isImage) {
        CameraParamMap params = null;
        if (in == null) {
            params = new CameraParamMap();
        } else if (!isImage) {
            params = parse(in);
        } else {
            ByteArrayOutputStream out = null;
            byte[] buff = null;
            try {
                out = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1; only the len bytes actually
                // read are written, so a short final chunk adds no stale bytes.
                while ((len = in.read(b)) != -1) {
                    out.write(b, 0, len);
                }
                in.close();
                buff = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
                return new CameraParamMap();
            }
            // data that does not decode as an image is treated as an xml reply
            if (BitmapFactory.decodeByteArray(buff, 0, buff.length) == null) {
                params = parse(new ByteArrayInputStream(buff));
            } else {
                // A decoded image gets status 0 with the bytes in data; the decoded bitmap itself
                // is not kept, so the caller must decode again.
                params = new CameraParamMap();
                params.setStatus(0);
                params.setData(buff);
            }
        }
        return params;
    }

    /**
     * Always returns a non-null instance. Parser and I/O failures are only printed and keep the
     * fields set before the failure. A NumberFormatException from a non-numeric Status, Value,
     * FREEPICNUM, SIZE, ATTR or CheckValue is not caught and reaches the caller.
     */
    public static CameraParamMap parse(InputStream in) {
        CameraParamMap params = new CameraParamMap();
        if (in != null) {

            // Set before parsing so that any reply that was received reports at least 0 rather
            // than the -100 no-reply marker.
            params.setStatus(0);
            try {
                InputStreamReader isr = new InputStreamReader(in);
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                StringBuffer buffer = new StringBuffer();
                while ((line = br.readLine()) != null) {
                    // readLine strips line ends, so each line gets a newline back; the XML is
                    // rebuilt as text and logged whole at verbose level.
                    buffer.append(line + "\n");
                }
                in.close();
                if (Camera.logLevel == LogLevel.verbose) {
                    Log.i("Camera", "---------------------------------------------------");
                    Log.i("Camera", buffer.toString());
                    Log.i("Camera", "---------------------------------------------------");
                }
                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document root = db.parse(new StringBufferInputStream(buffer.toString()));
                // getElementsByTagName searches all descendants in document order, so item(0) is
                // the first matching element anywhere inside, not only a direct child.
                NodeList functions = root.getElementsByTagName("Function");
                if (functions.getLength() > 0) {
                    Element function = (Element) functions.item(0);
                    // Each single-value tag is copied only when present, so a missing one keeps
                    // its default: command "", status 0, value -1, stringValue "", freePicNum 0.
                    if (function.getElementsByTagName("Cmd").item(0) != null) {
                        params.setCommand(function.getElementsByTagName("Cmd").item(0).getFirstChild()
                                .getNodeValue());
                    }
                    if (function.getElementsByTagName("Status").item(0) != null) {
                        params.setStatus(Integer.parseInt(function.getElementsByTagName("Status").item(0)
                                .getFirstChild().getNodeValue()));
                    }
                    if (function.getElementsByTagName("Value").item(0) != null) {
                        params.setValue(Long.parseLong(function.getElementsByTagName("Value").item(0).getFirstChild()
                                .getNodeValue()));
                    }
                    if (function.getElementsByTagName("String").item(0) != null) {
                        params.setStringValue(function.getElementsByTagName("String").item(0).getFirstChild()
                                .getNodeValue());
                    }
                    if (function.getElementsByTagName("FREEPICNUM").item(0) != null) {
                        params.setFreePicNum(Integer.parseInt(function.getElementsByTagName("FREEPICNUM").item(0)
                                .getFirstChild().getNodeValue()));
                    }
                    NodeList files = function.getElementsByTagName("File");
                    if (files.getLength() > 0) {
                        Element file = (Element) files.item(0);
                        // NAME and FPATH must both exist with text inside the first File, since
                        // their first child is dereferenced without a check.
                        params.setFileName(file.getElementsByTagName("NAME").item(0).getFirstChild().getNodeValue());
                        params.setFilePath(file.getElementsByTagName("FPATH").item(0).getFirstChild().getNodeValue());
                    }

                    NodeList cmds = function.getElementsByTagName("Cmd");
                    List<String> commands = new ArrayList<String>();
                    // A single Cmd yields an empty list; with Cmd 3001 and 3002 the list is
                    // ["3001", "3002"].
                    if (cmds.getLength() > 1) {
                        for (int i = 0; i < cmds.getLength(); i++) {
                            commands.add(((Element) cmds.item(i)).getFirstChild().getNodeValue());
                        }
                    }
                    params.setCommands(commands);

                    NodeList stus = function.getElementsByTagName("Status");
                    List<Integer> statuses = new ArrayList<Integer>();
                    if (stus.getLength() > 1) {
                        // Reads one Status per Cmd by position, so the reply needs at least as
                        // many Status elements as Cmd elements.
                        for (int i = 0; i < cmds.getLength(); i++) {
                            statuses.add(Integer.parseInt(((Element) stus.item(i)).getFirstChild().getNodeValue()));
                        }
                    }
                    params.setStatuses(statuses);

                    HashMap<String, Integer> statusMap = new HashMap<String, Integer>();
                    if (statuses.size() > 0) {
                        // Pairs by index over the command list, e.g. Cmd 3001 and 3002 with Status
                        // 0 and -1 gives {3001=0, 3002=-1}; a repeated command keeps the last
                        // status.
                        for (int i = 0; i < commands.size(); i++) {
                            statusMap.put(commands.get(i), statuses.get(i));
                        }
                    }
                    params.setStatusMap(statusMap);
                }
                // XML tag names are case-sensitive, so this List element, which holds SSID and
                // PASSPHRASE, is separate from the LIST element of file entries below.
                NodeList lists = root.getElementsByTagName("List");
                if (lists.getLength() > 0) {
                    Element list = (Element) lists.item(0);
                    if (list.getElementsByTagName("SSID").item(0) != null) {
                        params.setSsid(list.getElementsByTagName("SSID").item(0).getFirstChild().getNodeValue());
                    }
                    if (list.getElementsByTagName("PASSPHRASE").item(0) != null) {
                        params.setPassphrase(list.getElementsByTagName("PASSPHRASE").item(0).getFirstChild()
                                .getNodeValue());
                    }
                }
                NodeList fileList = root.getElementsByTagName("LIST");
                List<FileEntry> fileEntries = new ArrayList<FileEntry>();
                if (fileList.getLength() > 0) {
                    Element list = (Element) fileList.item(0);

                    NodeList items = list.getElementsByTagName("File");
                    // Every File under LIST must carry NAME, FPATH, SIZE, TIMECODE, TIME and ATTR
                    // with text content.
                    for (int i = 0; i < items.getLength(); i++) {
                        Element file = (Element) items.item(i);
                        FileEntry fileEntry = new FileEntry();
                        fileEntry.setName(file.getElementsByTagName("NAME").item(0).getFirstChild().getNodeValue());
                        fileEntry.setPath(file.getElementsByTagName("FPATH").item(0).getFirstChild().getNodeValue());
                        fileEntry.setSize(Long.parseLong(file.getElementsByTagName("SIZE").item(0).getFirstChild()
                                .getNodeValue()));
                        fileEntry.setTimeCode(file.getElementsByTagName("TIMECODE").item(0).getFirstChild()
                                .getNodeValue());
                        fileEntry.setTime(file.getElementsByTagName("TIME").item(0).getFirstChild().getNodeValue());
                        fileEntry
                                .setAttribute(file.getElementsByTagName("ATTR").item(0).getFirstChild().getNodeValue());
                        fileEntries.add(fileEntry);
                    }

                    // Entries come out in reverse document order: File elements A, B, C give C, B,
                    // A.
                    Collections.reverse(fileEntries);

                }
                // Replaced on every parse that gets this far, with an empty list when there is no
                // LIST element.
                params.setFileEntries(fileEntries);

                NodeList downloadDescList = root.getElementsByTagName("DownloadDesc");
                // Created even when there is no DownloadDesc element, so downloadDesc is non-null
                // whenever parsing reaches this step.
                DownloadDesc downloadDesc = new DownloadDesc();
                if (downloadDescList.getLength() > 0) {
                    Element list = (Element) downloadDescList.item(0);
                    downloadDesc.setFilePath(list.getElementsByTagName("FilePath").item(0).getFirstChild()
                            .getNodeValue());
                    downloadDesc.setVersion(list.getElementsByTagName("Version").item(0).getFirstChild().getNodeValue());
                    downloadDesc.setCheckMethod(list.getElementsByTagName("CheckMethord").item(0).getFirstChild()
                            .getNodeValue());
                    downloadDesc.setCheckValue(Integer.parseInt(list.getElementsByTagName("CheckValue").item(0)
                            .getFirstChild().getNodeValue()));
                }
                params.downloadDesc = downloadDesc;

            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return params;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFreePicNum(int freePicNum) {
        this.freePicNum = freePicNum;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public void setStatuses(List<Integer> statuses) {
        this.statuses = statuses;
    }

    public List<FileEntry> getFileEntries() {
        return fileEntries;
    }

    public void setFileEntries(List<FileEntry> fileEntries) {
        this.fileEntries = fileEntries;
    }

}
