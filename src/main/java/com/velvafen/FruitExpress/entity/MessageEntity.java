/*
 * Holds one message parsed from JSON, including the sender and receiver users nested under
 * "sender" and "receiver".
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class MessageEntity extends DataParser {

    public String strId;
    public String sender_id;
    public String receiver_id;
    public String msg_type;
    public String create_time;
    public String read_time;
    public String content;
    public String desc_url;
    public String ref_id;
    public int type;
    public int status;

    public UserEntity sender;
    public UserEntity receiver;

    @Override
    public boolean parse(JSONObject json) {
        if (json != null) {
            strId = json.optLong("id") + "";
            create_time = json.optLong("create_time") + "";
            sender_id = json.optLong("sender_id") + "";
            receiver_id = json.optLong("receiver_id") + "";
            content = json.optString("content");
            read_time = json.optString("read_time");
            ref_id = json.optString("ref_id");
            desc_url = json.optString("desc_url");
            msg_type = json.optString("msg_type");
            type = json.optInt("type");
            status = json.optInt("status");

            // A sender and a receiver are created whenever the object is non-null. If a nested
            // object is absent, UserEntity.parse gets null and sets nothing, so the user exists
            // but its fields stay unset.
            sender = new UserEntity();
            sender.parse(json.optJSONObject("sender"));
            receiver = new UserEntity();
            receiver.parse(json.optJSONObject("receiver"));
        }
        return true;
    }

}
