/*
 * Fetches the search pre-keywords and parses the raw reply by hand. KeywordsTask only serializes
 * the request, and this method walks the bytes as records: a big-endian 4-byte tag, a 4-byte
 * length, then the value. Strings are collected from 3502 records found inside each 3501 record,
 * and all other tags are passed over by their length.
 */
package com.fenneza.appstore.api;

import com.fenneza.appstore.api.params.BaseRequest;
import com.mellario.buried.BytesReader;
import com.mellario.net.TaskException;

import java.util.ArrayList;
import java.util.List;

public class PreKeywords {

    private static final int KEYWORDS_TAG = 3501;

    private static final int KEYWORD_TAG = 3502;

    private PreKeywords() {
    }

    public static List<String> fetchPreKeywords() throws TaskException {

        // SERVER的 body 格式: [Tag length Value]
        // 3501:[3502:关键字 3502:关键字 ...]

        List<String> list = null;

        byte[] buf = new KeywordsTask().serialize(new BaseRequest(), ApiPaths.PRE_KEYWORDS);

        if (buf != null) {
            // A null reply, or one of 24 bytes or less, returns null; a longer reply returns a
            // list, which is empty if no keyword is found.
            if (buf.length > 24) {

                // start
                int pos = 12;
                int tag, len, limit;

                list = new ArrayList<String>();

                int wholeLimit = buf.length;
                while (pos < wholeLimit) {
                    if (wholeLimit - pos < 8) {
                        break;
                    }
                    tag = BytesReader.readIntBE(buf, pos);
                    pos += 4;
                    len = BytesReader.readIntBE(buf, pos);
                    pos += 4;
                    // A negative or overrunning length stops parsing and keeps the keywords read
                    // so far; with 30 bytes left after the header, a length of 31 ends the loop.
                    if (len < 0 || len > wholeLimit - pos) {
                        break;
                    }

                    if (tag == KEYWORDS_TAG) {
                        limit = pos + len;
                        int itemPos = pos;

                        while (itemPos < limit) {
                            // A 3502 record holding a 3-byte word takes 11 bytes: 4 for the tag, 4
                            // for the length, then the 3 value bytes.
                            if (limit - itemPos < 8) {
                                break;
                            }
                            int itemTag = BytesReader.readIntBE(buf, itemPos);
                            itemPos += 4;
                            int itemLen = BytesReader.readIntBE(buf, itemPos);
                            itemPos += 4;
                            if (itemLen < 0 || itemLen > limit - itemPos) {
                                break;
                            }

                            if (KEYWORD_TAG == itemTag) {
                                String value = BytesReader.readString(buf, itemPos, itemLen);
                                list.add(value);
                            }

                            // Advancing by itemLen after every record, whatever its tag, keeps the
                            // walk aligned on the next record header.
                            itemPos += itemLen;
                        }
                    }

                    // 每段之后跳过一个额外字节
                    pos += len + 1;
                }
            }
        }

        return list;
    }
}
