/*
 * Holds the JSON key names used to walk a video response, with nested classes mirroring the JSON
 * nesting, so the path request → files → progressive reads as
 * JsonvMatKeyClass.Request.Files.PROGRESSIVE. The parser uses these constants instead of literal
 * strings.
 */
package com.mivora.videos.tube.task;

public class JsonvMatKeyClass {

    public static final String REQUESTKEY = "request";

    /**
     * These inner classes serve only as namespaces: their compile-time String constants are read
     * through the class name, so no instance is ever needed.
     */
    public class Request {

        public static final String FILEKEY = "files";

        public class Files {

            public static final String PROGRESSIVE = "progressive";
            public static final String H264KEY = "h264";


           /**
            * Keys of each element in the progressive array.
            */
           public class Progressive
           {
               public static final String URL = "url";
               public static final String WIDTH = "width";
               public static final String HEIGHT = "height";
           }

            /**
             * The h264 object names its renditions mobile, sd and hd, and each rendition is an
             * object with the same url, width and height keys.
             */
            public class H264 {

                  public static final String MOBILEKEY = "mobile";
                  public static final String SDKEY = "sd";
                  public static final String HDKEY = "hd";

                public class Sd {

                    public static final String URLKEY = "url";
                    public static final String WIDTHKEY = "width";
                    public static final String HEIGHTKEY = "height";

                }

                public class Hd {

                    public static final String URLKEY = "url";
                    public static final String WIDTHKEY = "width";
                    public static final String HEIGHTKEY = "height";

                }

                public class Mobile {

                    public static final String URLKEY = "url";
                    public static final String WIDTHKEY = "width";
                    public static final String HEIGHTKEY = "height";

                }
            }

        }


    }
}
