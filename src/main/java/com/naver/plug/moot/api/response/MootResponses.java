/*
 * Groups the response types Gson fills from the community API: community information with its
 * boards, lounge lists and the upload key.
 */
package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.Response;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.List;

/**
 * Answers of the community API.
 */
public class MootResponses {
    public static class MootCommunityInfo extends Response {
        public List<Board> boards;

        /**
         * Valid when there are boards, each with a number and a name, and one of them takes posts.
         */
        public boolean checkBoardsValidation() {
            if (boards == null || boards.isEmpty()) {
                return false;
            }
            // e.g. boards {1, A, read-only} and {2, B, writable} pass, while any board numbered 0
            // fails at once, whatever the others are.
            boolean writable = false;
            for (Board board : boards) {
                if (board.boardNo <= 0 || board.name == null || board.name.isEmpty()) {
                    return false;
                }
                // Any one writable board is enough.
                writable |= board.writable;
            }
            return writable;
        }
    }

    public static class Board {
        public int boardNo;
        public String name;
        public boolean writable;
    }

    public static class MootLoungesResponse extends Response {
        public List<Lounge> data;
    }

    public static class MootPhotoUploadKeyResponse extends Response {
        public String key;
    }
}
