/*
 * Offers three separate ways to reach servers, and none of them share instance state apart from
 * TAG. requestData makes two SOAP calls through ksoap2. The first logs in with Constant.username
 * and Constant.apikey, and the returned session id, with the login time, is stored on the Wellenix
 * singleton. The second invokes the named action with that session id. postREST sends a parameter
 * map to a URL over HttpURLConnection and relies on buildParams for the query string. postMedia
 * streams a local file as multipart/form-data to Constant.UPLOADIMAGE and returns the server's
 * first response line or, in its place, the file name.
 */
package in.wellenix.sellqwik.Request;

import in.wellenix.sellqwik.Wellenix;
import in.wellenix.sellqwik.screens.utils.Constant;
import in.wellenix.sellqwik.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RequestManager {
    String TAG = RequestManager.class.getName();

    public RequestManager() {
    }

    /**
     * Both SOAP calls share one envelope and one transport: the login result becomes the sessionId
     * of the action call. The method returns the action's response as a SoapObject, or null if any
     * step throws.
     */
    public SoapObject requestData(String action, Hashtable parameters) {
        SoapObject response = null;
        try {
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // These settings make the envelope SOAP 1.1 with non-.NET serialisation and set the
            // XML Schema and SOAP encoding namespaces it declares.
            envelope.dotNet = false;
            envelope.xsd = "http://www.w3.org/2001/XMLSchema";
            envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
            String NAMESPACE = "urn:Magento";
            String METHOD_NAME = "login";
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("username", Constant.username);
            request.addProperty("apiKey", Constant.apikey);

            Log.d(TAG, "request " + METHOD_NAME);
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request setOutputSoapObject ");
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Constant.URL);
            androidHttpTransport.debug = true;
            Log.d(TAG, "request androidHttpTransport debug ");

            try {
                // A failure here is only logged, and the code still goes on to read the envelope's
                // response below. Any exception from that read falls to the outer catch, which
                // returns null.
                androidHttpTransport.call("", envelope);
            } catch (Exception e) {
                Log.e(TAG + " request androidHttpTransport call : ", e.toString());
                e.printStackTrace();
            }

            Object result = envelope.getResponse();
            Log.d(TAG, "result received");

            // The login result's string form is taken as the session id. It is stored on the
            // singleton along with the current time in milliseconds as the last login.
            String sessionId = result.toString();
            Wellenix.getInstance().setSessionId(sessionId);

            Wellenix.getInstance().setLastLogin(System.currentTimeMillis());

            SoapObject actionRequest = new SoapObject(
                    NAMESPACE, action);

            Log.d(TAG, "result request " + actionRequest);

            actionRequest.addProperty("sessionId", sessionId);
            // Reusing the envelope replaces the login request with the action request, so
            // getResponse below reads the action's reply.
            envelope.setOutputSoapObject(actionRequest);
            androidHttpTransport.call("", envelope);

            // If the action's reply is not a SoapObject, the cast throws, the outer catch handles
            // it, and the method returns null.
            response = (SoapObject) envelope.getResponse();
            response = (SoapObject) envelope.getResponse();
            Log.d(TAG, " RequestManager -- catalogCategoryTree result response " + response.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * The parameters travel twice: once appended to the URL by buildParams and once as a form
     * body. The method returns the response text, or null after an IOException. A URL that cannot
     * be parsed throws IllegalArgumentException to the caller. With null or empty parameters, the
     * URL is used unchanged and the body is empty.
     */
    public String postREST(String requestUrl, Map<String, String> parameters) {
        URL url = null;
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        String queryparams = "";
        byte[] requestBytes = null;
        if (parameters != null && parameters.size() > 0) {
            try {
                queryparams = buildParams(requestUrl, parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // queryparams stays "" when there are no parameters or buildParams threw, leaving the URL
        // unchanged.
        requestUrl += queryparams;
        try {
            url = new URL(requestUrl);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + requestUrl);
        }

        try {
            String s;

            // This builds the body as key=value pairs joined by "&", in the map's iteration order
            // and without URL encoding. For example, {a=1, b=2} gives "a=1&b=2".
            StringBuilder query = new StringBuilder();
            if (parameters != null && parameters.size() > 0) {
                Iterator<Map.Entry<String, String>> iterator = parameters
                        .entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> param = iterator.next();
                    query.append(param.getKey()).append('=')
                            .append(param.getValue());
                    if (param.getKey().equals("name")) {
                        s = param.getValue();
                    }
                    if (iterator.hasNext()) {
                        query.append('&');
                    }
                }
            }

            // The byte length computed here fixes the streaming length set below.
            requestBytes = query.toString().getBytes();

            urlConnection = null;

            s = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);

                // Fixed-length mode requires writing exactly requestBytes.length bytes, which the
                // single write below does.
                urlConnection
                        .setFixedLengthStreamingMode(requestBytes.length);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded;charset=" + "UTF-8");

                // Post underlying data
                OutputStream outputStream = urlConnection.getOutputStream();
                outputStream.write(requestBytes);
                outputStream.close();
                // For error status codes, getInputStream throws an IOException, so s stays null
                // and the method returns null.
                int response = urlConnection.getResponseCode();

                in = urlConnection.getInputStream();
                if (in != null) {
                    ByteArrayOutputStream contents = new ByteArrayOutputStream();

                    int bytesRead = 0;

                    // This reads one byte at a time until end of stream, then decodes the
                    // collected bytes with the platform's default charset.
                    while ((bytesRead = in.read()) != -1) {
                        contents.write(bytesRead);
                    }

                    byte[] bytearray = contents.toByteArray();
                    String str = new String(bytearray);

                    // Line breaks are removed from the reply unless it contains "&quot;", in which
                    // case the text is returned as it is.
                    if (str != null && (str.contains("\n") || str.contains("\r"))
                            && !str.contains("&quot;")) {
                        // For example, "a\r\nb" becomes "ab".
                        str = str.replaceAll("[\n\r]", "");
                        s = str;
                    } else
                        s = str;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is disconnected whether the exchange succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
            return s;
        } finally {
        }
    }

    /**
     * Builds a query string in which the first entry is prefixed with "?" and the rest with "&",
     * and values are not encoded. For example, {a=1, b=2} gives "?a=1&b=2". Null or empty
     * parameters give "".
     */
    public String buildParams(String requestUrl, Map<String, String> parameters) {
        StringBuffer sbuffer = new StringBuffer();
        Iterator iterator = null;
        if (parameters != null) {
            iterator = parameters.entrySet().iterator();
            Map modelData = new HashMap();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry pairs = (Map.Entry) iterator.next();
                if (i == 0)
                    sbuffer.append("?" + pairs.getKey() + "=" + pairs.getValue());
                else
                    sbuffer.append("&" + pairs.getKey() + "=" + pairs.getValue());
                i++;
            }
        }
        String s;
        if (sbuffer != null)
            s = sbuffer.toString();
        else
            s = null;

        if (s == null)
            s = "";
        return s;
    }

    /**
     * Sends the file at filePath as the "uploadedfile" field of a multipart/form-data POST. The
     * result is the first response line, or null when that line is "400" or reading fails. When
     * the result is empty or null but the write finished and a file name was found, the file name
     * is returned instead. With no network, null is returned before any upload.
     */
    public String postMedia(String filePath) {
        // This caps each chunk read from the file at 1 MiB, which is 1048576 bytes.
        final int maxBufferSize = 1 * 1024 * 1024;
        final String delimiter = "--";
        // The boundary must be the same in the Content-Type header and in the opening and closing
        // delimiter lines written below.
        final String boundary = "*****";
        final String lineEnd = "\r\n";

        boolean uploadsuccess = false;
        String fileName = null;
        String message = null;
        DataOutputStream outStream = null;
        if (filePath != null) {
            try {
                // fileName is the text after the last "/": "dir/a.jpg" gives "a.jpg". A path with
                // no "/" leaves it null, so the file-name fallback at the end cannot apply.
                if (filePath.lastIndexOf("/") != -1) {
                    fileName = filePath.substring(filePath
                            .lastIndexOf("/") + 1);
                } else {
                    fileName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
try {
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;

        try {
            Log.d(TAG, "Inside postMedia try boundary   " + boundary);
        } catch (Exception e) {
            e.printStackTrace();

            Log.d(TAG, "Inside postMedia catch boundary   " + e.getMessage());
        }
        Log.d(TAG, "Inside postMedia connection try   maxBufferSize "
                + maxBufferSize);

        String urlServer = Constant.UPLOADIMAGE;
        Log.d(TAG, "Inside postMedia urlString   " + urlServer);
        HttpURLConnection connection = null;
        try {
            boolean isNetworkAvailable = Wellenix.getInstance()
                    .isInternetAvailable();
            // Returning here skips the fallback at the end, so the result is null whatever the
            // file.
            if (!isNetworkAvailable) {
                uploadsuccess = false;
                Log.d(TAG, "Inside returning final message to generalform  --------------- " + message);
                return message;
            }

            FileInputStream fileInputStream = null;
            try {
                Log.d(TAG, "Inside postMedia connection try   ");
                fileInputStream = new FileInputStream(new File(
                        filePath));

                Log.d(TAG, "Inside postMedia connection try  " + "filePath "
                        + filePath);
                Log.d(TAG, "Inside postMedia connection try  " + "urlString "
                        + urlServer);
                URL url = new URL(urlServer);
                Log.d(TAG, "Inside postMedia connection try  " + "URL url "
                        + url);
                connection = (HttpURLConnection) url.openConnection();
                Log.d(TAG, "Inside HttpURLConnection openConnection ");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");

                connection.setRequestProperty("Connection", "close");
                Log.d(TAG, "Inside Connection close ");
                connection.setRequestProperty("Content-Type",
                        "multipart/form-data;boundary=" + boundary);
                Log.d(TAG, "Inside postMedia connection try   " + "boundary "
                        + boundary);
                outStream = new DataOutputStream(
                        connection.getOutputStream());

                // beginBoundary
                outStream.writeBytes(delimiter + boundary + lineEnd);

                // The disposition's filename carries the full filePath, not just fileName.
                String addDispostion = "Content-Disposition: form-data; "
                        + "name=\"uploadedfile\";filename=\"" + filePath + "\""
                        + lineEnd;
                outStream.writeBytes(addDispostion);
                outStream.writeBytes(lineEnd);
                Log.d(TAG, "Inside postMedia connection try   " + "lineEnd "
                        + lineEnd);
                // Chunks are sized as min(available, 1 MiB). When available() reports the bytes
                // left, a 2.5 MiB file is sent as 1 MiB, 1 MiB and then 0.5 MiB. At that point the
                // size falls to 0, read returns 0 and the loop ends. An empty file sends an empty
                // part.
                bytesAvailable = fileInputStream.available();
                Log.d(TAG, "Inside postMedia connection try   "
                        + "bytesAvailable " + bytesAvailable);
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                Log.d(TAG, "Inside postMedia connection try   " + "bufferSize "
                        + bufferSize);
                buffer = new byte[bufferSize];

                // read file and write it into form...
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                Log.d(TAG, "Inside postMedia connection try   " + "bytesRead "
                        + bytesRead);
                int counter = 0;
                Log.d(TAG, "Inside postMedia connection try  "
                        + "before  counter " + counter);
                while (bytesRead > 0) {
                    outStream.write(buffer, 0, bytesRead);
                    Log.d(TAG, "Inside postMedia connection try inside while  "
                            + "buffer : " + buffer);
                    Log.d(TAG,
                            "Inside postMedia connection try inside while  "
                                    + "bufferSize  : " + bufferSize);
                    bytesAvailable = fileInputStream.available();
                    Log.d(TAG,
                            "Inside postMedia connection try inside while  "
                                    + "bytesAvailable : " + bytesAvailable);
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    Log.d(TAG,
                            "Inside postMedia connection try inside while  "
                                    + "bufferSize form Math.min : "
                                    + bufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    Log.d(TAG,
                            "Inside postMedia connection try inside while  "
                                    + "bytesRead : " + bytesRead);
                    counter = counter + 1;
                    Log.d(TAG,
                            "Inside postMedia connection try inside while  "
                                    + "counter increments : " + counter);
                }
                Log.d(TAG, "Inside postMedia connection try  " + "after  counter "
                        + counter);
                // The closing delimiter adds a trailing "--" after the boundary, which marks the
                // end of the multipart body.
                outStream.writeBytes(lineEnd);
                outStream.writeBytes(delimiter + boundary + delimiter
                        + lineEnd);
                fileInputStream.close();
                outStream.flush();
                outStream.close();
                // This is set only after the whole body was written and flushed without an
                // exception.
                uploadsuccess = true;
            } catch (MalformedURLException ex) {
                uploadsuccess = false;
                Log.d(TAG, "Inside postMedia connection catch ex  "
                        + ex.getMessage());
                ex.printStackTrace();
            } catch (IOException ioe) {
                uploadsuccess = false;
                Log.d(TAG, "Inside postMedia connection catch  ioe "
                        + ioe.getMessage());
                ioe.printStackTrace();
            } catch (Exception e) {
                uploadsuccess = false;
                Log.d(TAG, "Inside postMedia connection catch  e "
                        + e.getMessage());
                e.printStackTrace();
            } finally {
                // Closing again here releases the streams even when a write threw before the
                // closes above.
                try {
                    if (fileInputStream != null)
                        fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (outStream != null)
                        outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DataInputStream inStream = null;
            // The response is read even after a failed upload. If openConnection itself failed,
            // connection is null, the resulting exception is caught, and message becomes null.
            try {
                inStream = new DataInputStream(
                        connection.getInputStream());
                BufferedReader text = new BufferedReader(
                        new InputStreamReader(inStream));
                String serverResponseMessage;
                // only the first line of the server response is used
                if ((serverResponseMessage = text.readLine()) != null) {
                    if (serverResponseMessage != null) {
                        // The comparison ignores case, so a first line of "400" makes message
                        // null, while any other line is returned as is.
                        if (serverResponseMessage != null
                                && serverResponseMessage.equalsIgnoreCase("400"))
                            message = null;
                        else
                            message = serverResponseMessage;
                    } else
                        message = null;
                    Log.d(TAG,
                            "Inside postMedia connection read the SERVER RESPONSE str"
                                    + serverResponseMessage);
                }
                inStream.close();
                Log.d(TAG,
                        "Inside postMedia connection read the SERVER RESPONSE message "
                                + message);

            } catch (IOException ioex) {
                message = null;
                Log.d(TAG,
                        "Inside postMedia connection read the SERVER RESPONSE ioex "
                                + ioex.getMessage());
                ioex.printStackTrace();
            } catch (Exception e) {
                message = null;
                Log.d(TAG,
                        "Inside postMedia connection read the SERVER RESPONSE  e "
                                + e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (inStream != null)
                        inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The connection is disconnected after the response has been read or reading has
                // failed.
                if (connection != null)
                    connection.disconnect();
            }

        } catch (Exception e) {
            uploadsuccess = false;
            Log.d(TAG, "Inside postMedia catch main exception   "
                    + e.getMessage());
            e.printStackTrace();
        }
    }catch(Exception e){
        e.printStackTrace();
    }
        Log.d(TAG, "Inside returning final message to generalform  --------------- " + message);
        // For example, with "dir/a.jpg" and a completed upload whose reply is empty or "400", the
        // method returns "a.jpg".
        if (message == null || message.length() == 0) {
            if (uploadsuccess && fileName != null) {
                message = fileName;
            }
        }
        return message;
    }

}
