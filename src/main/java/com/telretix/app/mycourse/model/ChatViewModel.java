/*
 * Wraps the chat endpoints of ApiService and publishes results on four LiveData streams: the
 * loaded chat, the posted message, the delete outcome and a shared error text. Each call runs
 * through CommunicationManager, whose callbacks arrive on the main thread, as setValue needs.
 * Loading and posting both report failures on errorMsg, so an observer cannot tell from that
 * stream alone which call failed.
 */
package com.telretix.app.mycourse.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.request.ChatRequest;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.response.chat.ChatResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads, posts and deletes the messages of a chat.
 */
public class ChatViewModel extends ViewModel {

    private final MutableLiveData<ChatResponse> chatList = new MutableLiveData<>();
    private final MutableLiveData<String> errorMsg = new MutableLiveData<>();
    private final MutableLiveData<ChatData> postedChat = new MutableLiveData<>();
    /**
     * Holds true only when the server answered with a true body; any failure or other reply gives
     * false.
     */
    private final MutableLiveData<Boolean> isDelete = new MutableLiveData<>();

    public LiveData<ChatResponse> getChatList() {
        return chatList;
    }

    public LiveData<String> getErrorMsg() {
        return errorMsg;
    }

    public LiveData<ChatData> getPostedChat() {
        return postedChat;
    }

    public LiveData<Boolean> isDeleteMutableLiveData() {
        return isDelete;
    }

    /**
     * A chat counts as loaded only when its chatDataHolder is present. A body without the holder
     * is reported like an HTTP error, with the status message.
     */
    public void getChatList(String type, int id, String userType) {
        CommunicationManager.getInstance().getChatList(type, id, userType).enqueue(new Callback<ChatResponse>() {
            @Override
            public void onResponse(Call<ChatResponse> call, Response<ChatResponse> response) {
                if (response.body() != null && response.body().getChatDataHolder() != null) {
                    chatList.setValue(response.body());
                } else {
                    errorMsg.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ChatResponse> call, Throwable t) {
                errorMsg.setValue(t.getMessage());
            }
        });
    }

    public void postChat(ChatRequest request, MultipartBody.Part attachment) {
        // Each field of the request goes as a text part under its own name.
        Map<String, RequestBody> fields = new HashMap<>();
        // Gson turns the request into a JSON object first, and with default settings it leaves
        // null fields out, so only fields that were set become parts. A request with type, type_id
        // and comment set sends three text/plain parts under those names.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(request).getAsJsonObject().entrySet()) {
            // getAsString succeeds because every ChatRequest field is a String, so each JSON value
            // is a primitive.
            fields.put(field.getKey(), RequestBody.create(MediaType.parse("text/plain"), field.getValue().getAsString()));
        }
        CommunicationManager.getInstance().postChat(fields, attachment).enqueue(new Callback<ChatData>() {
            @Override
            public void onResponse(Call<ChatData> call, Response<ChatData> response) {
                if (response.body() != null) {
                    postedChat.setValue(response.body());
                } else {
                    errorMsg.setValue(response.message());
                }
            }

            @Override
            public void onFailure(Call<ChatData> call, Throwable t) {
                errorMsg.setValue(t.getMessage());
            }
        });
    }

    public void deleteChat(Long id) {
        CommunicationManager.getInstance().deleteChat(id).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // Boolean.TRUE.equals turns a null body, as on an HTTP error, into false instead
                // of throwing.
                isDelete.setValue(Boolean.TRUE.equals(response.body()));
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                isDelete.setValue(false);
            }
        });
    }
}
