package com.DALRAFEN.iLearnservice.model;

/**
 * Reply of check_version.php (ApiService.check_version). Nothing reads a member of it.
 */
public class UpdateVersionResponse {
}
