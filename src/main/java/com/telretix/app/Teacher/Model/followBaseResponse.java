package com.telretix.app.Teacher.Model;

import com.telretix.app.response.login.CommonBaseResponse;

/**
 * Reply to a follow or unfollow of an author; the screen only reads its status code.
 */
public class followBaseResponse extends CommonBaseResponse {
}
