package com.welrovel.bill.http.entity;

import java.util.List;

/**
 * Answer of the cloud text recognition: the text blocks found in an image, each with its words,
 * confidence and the four corner points (x, y) of its box.
 */
public class HuaweiOcr {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<WordsBlockListBean> words_block_list;

        public List<WordsBlockListBean> getWords_block_list() {
            return words_block_list;
        }

        public static class WordsBlockListBean {

            private String words;
            private double confidence;
            private List<List<Integer>> location;

            public String getWords() {
                return words;
            }

            public void setWords(String words) {
                this.words = words;
            }

            public double getConfidence() {
                return confidence;
            }

            public void setConfidence(double confidence) {
                this.confidence = confidence;
            }

            public List<List<Integer>> getLocation() {
                return location;
            }

            public void setLocation(List<List<Integer>> location) {
                this.location = location;
            }
        }
    }
}
