/*
 * Holds the nested result of a text-recognition request in plain fields: a Response object with
 * request details and a list of detected text items. Each item has its text, a confidence, an
 * AdvancedInfo string, one rectangle given as X, Y, Width and Height, and a list of X/Y points in
 * Polygon. The classes only store and return values through getters and setters, with no checks or
 * conversions. A reader goes from getResponse to getTextDetections, then into each item's
 * ItemPolygon or Polygon.
 */
package com.welrovel.bill.http.entity;

import java.util.List;

public class TencentOCR {

    /**
     * Stays null until setResponse is called. Every other value is reached through this field, so
     * check it for null first.
     */
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public void setResponse(ResponseBean Response) {
        this.Response = Response;
    }

    public static class ResponseBean {

        /**
         * The name stays spelled Angel in the field and in getAngel and setAngel, so the property
         * name is Angel. It is a double and defaults to 0.0.
         */
        private double Angel;
        private String Language;
        /**
         * This is an int and defaults to 0 when it was never set.
         */
        private int PdfPageSize;
        private String RequestId;
        /**
         * Stays null until set. An empty list and a missing list are different cases to a caller.
         */
        private List<TextDetectionsBean> TextDetections;

        public double getAngel() {
            return Angel;
        }

        public void setAngel(double Angel) {
            this.Angel = Angel;
        }

        public String getLanguage() {
            return Language;
        }

        public void setLanguage(String Language) {
            this.Language = Language;
        }

        public int getPdfPageSize() {
            return PdfPageSize;
        }

        public void setPdfPageSize(int PdfPageSize) {
            this.PdfPageSize = PdfPageSize;
        }

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public List<TextDetectionsBean> getTextDetections() {
            return TextDetections;
        }

        public void setTextDetections(List<TextDetectionsBean> TextDetections) {
            this.TextDetections = TextDetections;
        }

        /**
         * A single detected text item. Its object fields start as null and Confidence starts as 0.
         */
        public static class TextDetectionsBean {

            /**
             * Held as a plain String. Nothing here reads it or breaks it into parts.
             */
            private String AdvancedInfo;
            /**
             * Held as a whole int, so a fractional confidence can't be stored here.
             */
            private int Confidence;
            private String DetectedText;
            /**
             * Describes the item as one rectangle with four ints. Polygon below holds the same
             * item as a list of separate points, and the two are stored independently.
             */
            private ItemPolygonBean ItemPolygon;
            /**
             * One PolygonBean per point, in the order the list was set. Nothing here fixes how
             * many points there are.
             */
            private List<PolygonBean> Polygon;

            public String getAdvancedInfo() {
                return AdvancedInfo;
            }

            public void setAdvancedInfo(String AdvancedInfo) {
                this.AdvancedInfo = AdvancedInfo;
            }

            public int getConfidence() {
                return Confidence;
            }

            public void setConfidence(int Confidence) {
                this.Confidence = Confidence;
            }

            public String getDetectedText() {
                return DetectedText;
            }

            public void setDetectedText(String DetectedText) {
                this.DetectedText = DetectedText;
            }

            public ItemPolygonBean getItemPolygon() {
                return ItemPolygon;
            }

            public void setItemPolygon(ItemPolygonBean ItemPolygon) {
                this.ItemPolygon = ItemPolygon;
            }

            public List<PolygonBean> getPolygon() {
                return Polygon;
            }

            public void setPolygon(List<PolygonBean> Polygon) {
                this.Polygon = Polygon;
            }

            /**
             * Four int fields, X, Y, Width and Height. All of them are 0 until set.
             */
            public static class ItemPolygonBean {

                private int Height;
                private int Width;
                private int X;
                private int Y;

                public int getHeight() {
                    return Height;
                }

                public void setHeight(int Height) {
                    this.Height = Height;
                }

                public int getWidth() {
                    return Width;
                }

                public void setWidth(int Width) {
                    this.Width = Width;
                }

                public int getX() {
                    return X;
                }

                public void setX(int X) {
                    this.X = X;
                }

                public int getY() {
                    return Y;
                }

                public void setY(int Y) {
                    this.Y = Y;
                }
            }

            /**
             * One point made of two ints. Its X and Y are separate from the ones in
             * ItemPolygonBean.
             */
            public static class PolygonBean {

                private int X;
                private int Y;

                public int getX() {
                    return X;
                }

                public void setX(int X) {
                    this.X = X;
                }

                public int getY() {
                    return Y;
                }

                public void setY(int Y) {
                    this.Y = Y;
                }
            }
        }
    }
}
