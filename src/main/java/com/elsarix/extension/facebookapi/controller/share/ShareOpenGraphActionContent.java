/*
 * Plain holder whose fields all start as null, so any reader must check each field before using
 * it.
 */
package com.elsarix.extension.facebookapi.controller.share;

import java.util.List;

/**
 * An Open Graph action: its type, the object stored under objectName, and its named photos.
 */
public class ShareOpenGraphActionContent
{
	public String actionType = null;
	public String objectName = null;
	public ShareOpenGraphObjectContent object = null;
	public List<SharePhotoContent> photos = null;
}
