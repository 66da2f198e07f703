/*
 * Sends raw HTTP requests over TLS sockets to post a bookmark or test a login, but only when the
 * target is "connections". authenticate stores the URL-decoded credentials and reduces the server
 * URL to a bare host name, and the setters fill in the bookmark fields. bookmark(boolean) then
 * takes one of two paths. The cookie path, used when there is no username but LTPA cookies are
 * set, fetches the bookmarklet form for a session id and nonce and then posts form data. The other
 * path sends an Atom entry with Basic authorization. setTarget and authenticate must be called
 * before bookmark, and title, link and tags must be set before posting.
 */
package com.ibm.mashuphub.plugin.widgetgen.deploy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.net.SocketFactory;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;


/**
 * Submits bookmarks to a Lotus Connections server, either through the
 * bookmarklet form (LTPA cookies) or through the Atom API (basic auth).
 */

public class BookmarkSession 
{
    //Lotus connections bookmarking constants
    public static final String LOTUS_CONNECTIONS = "connections";
    
    //Bookmarking parameters / gets
    private String title;
    private String tags;
    private String link;
    /**
     * Defaults to public; only setPrivacy changes it.
     */
    private boolean publicBookmark = true;
    private String description;
    private String target;
    private String username;
    private String password;
    /**
     * When this is non-null and username is null, bookmark uses the cookie flow instead of Basic
     * authorization.
     */
    private String ltpaCookies = null;
    /**
     * Holds only the host name after authenticate, and is used both to open the socket and for the
     * Host header.
     */
    private String server;
    /**
     * Fixed to the HTTPS port, since nothing in this class reassigns it.
     */
    private int port = 443;
    
    public void setTarget(String target)
    {
        this.target = target;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setTags(String tags)
    {
        this.tags = tags;
    }
    
    public void setTitle(String title)
    {
        this.title = title;
    }
    
    public void setLink(String link)
    {
        this.link = link;
    }
    
    public void setPrivacy(String privacy)
    {
        // Only the exact string "false" makes the bookmark private, so "False" or null leave it
        // public.
        if("false".equals(privacy))
        {
            this.publicBookmark = false;
        }
        else
        {
            this.publicBookmark = true;
        }
    }
    
    public String getUsername()
    {
        return this.username;
    }
    
    public String getPassword()
    {
        return this.password;
    }
    
    public String getServer()
    {
        return this.server;
    }
    
    public String getLtpaCookies()
    {
        return this.ltpaCookies;
    }
    
    public void setLtpaCookies(String cookies)
    {
        this.ltpaCookies = cookies;
    }
    
    public void authenticate(String username, String password, String server)
    {
    
        // Decoding turns "+" into a space and "%40" into "@". A null value throws a
        // NullPointerException and malformed escapes throw an IllegalArgumentException, and both
        // fall back to the raw values, so a null username stays null and can select the cookie
        // flow.
        try 
        {
            this.username = URLDecoder.decode(username, "UTF-8");
            this.password = URLDecoder.decode(password, "UTF-8");
        }
        catch(Exception e)
        {
            this.username = username;
            this.password = password;
        }
        //Try to extract the server name without http(s) or https
        
        try
        {
            this.server = server.substring( server.indexOf("://") + 3,
                                    server.indexOf("/", server.indexOf("://") + 3));
        }
        catch(StringIndexOutOfBoundsException e)
        {
            //Either a URL without a path or just the server name (as we should)
            this.server = server.contains("://") ? server.substring(server.indexOf("://") + 3) : server;
        }
    }
    
    public boolean isValidLogin()
    {
        // Uses the same flow in test mode: the cookie path returns after its first GET, and the
        // Basic path sends a GET with no body.
        return bookmark(true);
    }
    
    public boolean bookmark()
    {
        return bookmark(false);
    }
    
    //Just a little helper to extract strings of a text enclosed by tags or so
    private  String getBetween(String text, String start, String end)
    {
        // split treats start and end as regular expressions, which is harmless for the plain
        // strings callers pass. For example, "JSESSIONID=abc; Path=/" with "JSESSIONID=" and ";"
        // yields "abc"; if either marker is missing, the result is "".
        if(text.contains(start))
        {
            String[] parts = text.split(start);
            if(parts[1].contains(end))
            {
                String[] parts2 = parts[1].split(end);
                return parts2[0];
            }
        }
        return "";
    }
    
    //Escapes text for use in XML content and attribute values
    private String escapeXml(String text)
    {
        if(text == null)
        {
            return null;
        }
        // "&" is replaced first, so the "&" inside the entities added afterwards is not escaped
        // again: "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    //Splits any CDATA end marker so the text stays inside the CDATA section
    private String escapeCdata(String text)
    {
        if(text == null)
        {
            return null;
        }
        // Each "]]>" closes the section after "]]" and opens a new one before ">", so the text
        // reads the same once parsed.
        return text.replace("]]>", "]]]]><![CDATA[>");
    }
    
    //Opens a TLS socket that verifies the server host name during the handshake
    private Socket openSocket(SocketFactory factory) throws IOException
    {
        SSLSocket socket = (SSLSocket) factory.createSocket(server, port);
        SSLParameters params = socket.getSSLParameters();
        // Without this, an SSLSocket checks the certificate chain but not whether the certificate
        // matches the host name.
        params.setEndpointIdentificationAlgorithm("HTTPS");
        socket.setSSLParameters(params);
        return socket;
    }
    
    
    /*
     * Main Connections bookmarking flow, we check for the target parameter here. This is done because we
     * do not have any "proof" this works for other pieces of software that claim to work with the
     * bookmarklet.     
     */
    public boolean bookmark(boolean isLoginTest)
    {
        //We will add in other targets if they have proved to work.
        
        if(LOTUS_CONNECTIONS.equals(target))
        {
            try
            {
                //We will now connect to the bookmarklet service and 
                //Hope that we get the dangerousurlnonce in there
                SocketFactory factory = SSLSocketFactory.getDefault();
                String dangerousurlnonce = "";
                Socket socket;
                OutputStreamWriter outWriter;
                //First handle only the ltpa stuff
                if(this.username == null && this.ltpaCookies != null)
                {
                    socket = openSocket(factory);
                    outWriter = new OutputStreamWriter(socket.getOutputStream(),"UTF-8");
                    outWriter.write("GET /dogear/bookmarklet/post?lang=en HTTP/1.1\r\n");
                    outWriter.write("Host: " + server + "\r\n");
                    outWriter.write("Cookie: " + ltpaCookies + "\r\n");
                    // Connection: close makes the server end the stream after the response, so the
                    // readLine loop ends at end of stream instead of waiting on a kept-alive
                    // connection.
                    outWriter.write("Connection: close\r\n");
                    outWriter.write("\r\n");
                    outWriter.flush();
                    
                   
                    BufferedReader in =
                        new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    
                    String result = "";
                    String line = "";
                    // The whole response is kept, headers included, because the session id comes
                    // from a Set-Cookie header and the nonce comes from the HTML form.
                    while((line = in.readLine()) != null)
                    {
                        result += line + "\r\n";
                    }
                    
                    String sessionID = getBetween(result,"JSESSIONID=",";");
                    dangerousurlnonce = getBetween(result,"dangerousurlnonce\" value=\"","\"");
                    
                    //return the proper status if we should check
                    //if the login worked.
                    if(isLoginTest)
                    {
                        socket.close();
                        // The login succeeds only when the status line is a 20x and the page does
                        // not point to the login page.
                        return result.indexOf("HTTP/1.1 20") == 0 && result.indexOf("auth/login.jsp") == -1;
                    }
                    
                    // Sending the new session id alongside the LTPA cookies ties the POST to the
                    // server session that issued the nonce.
                    String cookies = "JSESSIONID=" + sessionID + "; " + ltpaCookies;
                    socket.close();
                    
                    factory = SSLSocketFactory.getDefault();
                    // A second connection is needed because the first was closed after its
                    // response.
                    socket = openSocket(factory);
                    outWriter = new OutputStreamWriter(socket.getOutputStream(),"UTF-8");
                    outWriter.write("POST /dogear/bookmarklet/post?lang=en HTTP/1.1\r\n");
                    outWriter.write("Host: " + server + "\r\n");
                    outWriter.write("Connection: close\r\n");
                    outWriter.write("Cookie: " + cookies + "\r\n");
                    // privateActivityBookmark is the inverse of publicBookmark, while
                    // privateDogear is always sent as true.
                    String isPrivate = "false";
                    
                    if(publicBookmark == false)
                    {
                        isPrivate = "true";
                    }
                    
                    // URLEncoder.encode throws a NullPointerException on a null title, link or
                    // tags, and the catch below turns that into false.
                    String title = URLEncoder.encode(this.title, "UTF-8");
                    String link = URLEncoder.encode(this.link, "UTF-8");
                    String tags = URLEncoder.encode(this.tags, "UTF-8");
                    String verbiage = description == null ? null : URLEncoder.encode(description, "UTF-8");
                    
                    String data="closeme=true&dangerousurlnonce=" + dangerousurlnonce + "&showDogearOnly=false&submit=save&title="
                                + title +
                                "&verbiage=" +
                                verbiage + "&constantUrl=&url=" +
                                link +
                                "&constantUrl=&tags=" +
                                tags + "&addtodogear=true&privateDogear=true&privateActivityBookmark=" + 
                                isPrivate +
                                "\r\n";
                    
                    // The encoded fields are plain ASCII, so for them the character count matches
                    // the UTF-8 byte count the writer sends; the trailing CRLF is counted too.
                    outWriter.write("Content-Length: " + data.length() + "\r\n");
                    outWriter.write("Content-Type: application/x-www-form-urlencoded\r\n");
                    outWriter.write("\r\n");
                    outWriter.write(data);
                    outWriter.flush();          

                    in =
                        new BufferedReader(new InputStreamReader(socket.getInputStream()));

                    result = "";
                    while((line = in.readLine()) != null)
                    {
                        result += line + "\r\n";
                    }
                    
                    socket.close();

                    // Any 20x status line counts as success, and both other branches report
                    // failure.
                    if(result.indexOf("HTTP/1.1 20") == 0)
                    {
                        return true;
                    }
                    else if(result.indexOf("auth/login.jsp") != -1)
                    {
                        //Normally if we come to this point, this means that
                        //login failed
                        return false;
                    }
                    else
                    {
                        return false;
                    }
                }
                else
                {
                    socket = openSocket(factory);
                    outWriter = new OutputStreamWriter(socket.getOutputStream(),"UTF-8");
                    String type = "POST";


                    // A login test only needs the authorization check, so it uses a GET with no
                    // body.
                    if(isLoginTest)
                    {
                        type = "GET";
                    }

                    //Normal username / password stuff 
                    String email = username == null ? null : URLEncoder.encode(username, "UTF-8");
                    outWriter.write( type + " /dogear/api/app?email=" + email + " HTTP/1.1\r\n");
                    outWriter.write("Host: " + server + "\r\n");

                    String uP = username + ":" + password;
                    // Basic credentials are the Base64 form of "username:password", taking bytes
                    // in the platform default charset.
                    String encoding = java.util.Base64.getEncoder().encodeToString(uP.getBytes());
                    outWriter.write("Authorization: Basic " + encoding + "\r\n");

                    if(isLoginTest == false)
                    {

                        // Title and link are escaped for XML, while the description goes raw into
                        // a CDATA section with only its end marker split.
                        String data = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>\r\n" +
                                           "<entry xmlns=\"http://www.w3.org/2005/Atom\">\r\n" +
                                        "<title>" +
                                        escapeXml(title) +
                                        "</title>\r\n" +
                                        "<link href=\"" +
                                        escapeXml(link)+
                                        "\"/>\r\n" +
                                        "<content type=\"html\"><![CDATA[" +
                                        escapeCdata(description) + // Embed the Widget URI
                                        "]]></content>\r\n" +
                                        "<category scheme=\"http://www.ibm.com/xmlns/prod/sn/type\" " +
                                        "term=\"bookmark\"/>\r\n";

                        if(publicBookmark == false)
                        {
                            data += "<category scheme=\"http://www.ibm.com/xmlns/prod/sn/flags\" term=\"private\"/>";
                        }

                        // Runs of spaces and commas separate tags, so "a, b c" gives three
                        // category elements: a, b and c.
                        String[] tagArr = tags.split("[ ,]+");

                        for(int i = 0; i < tagArr.length; i++)
                        {
                             data+="<category term=\"" + escapeXml(tagArr[i]) +"\"/>\r\n";
                        }


                        data += "</entry>\r\n";

                        // This body may contain non-ASCII text, so the length is counted in UTF-8
                        // bytes to match the writer's encoding.
                        outWriter.write("Content-Length: " + data.getBytes("UTF-8").length + "\r\n");
                        outWriter.write("Content-Type: application/atom+xml\r\n");
                        outWriter.write("\r\n");
                        outWriter.write(data);


                    }
                    else
                    {
                            // For the login test, this blank line ends the headers, so the request
                            // has no body.
                            outWriter.write("\r\n");
                    }

                    outWriter.flush();

                    BufferedReader in =
                        new BufferedReader(new InputStreamReader(socket.getInputStream()));

                    String result = "";
                    String line = "";
                    while((line = in.readLine()) != null)
                    {
                        result += line + "\r\n";
                    }

                    socket.close();

                    // Only a 20x status line counts as success; a redirect or an error status
                    // returns false.
                    if(result.indexOf("HTTP/1.1 20") == 0)
                    {
                        return true;
                    }

                    return false;
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
