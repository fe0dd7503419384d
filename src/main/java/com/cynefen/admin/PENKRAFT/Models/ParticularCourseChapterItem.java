package com.cynefen.admin.PENKRAFT.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one chapter entry mapped by Gson from JSON, with eight string fields each bound to the
 * snake_case key named in its annotation. All values, the assignment status included, are kept as
 * received text with no checking or conversion, and a key missing from the JSON leaves its field
 * null. The toString output lists every field under its JSON key name, which keeps log lines
 * matched to the raw payload.
 */
public class ParticularCourseChapterItem{

	@SerializedName("video_thumbnail")
	private String videoThumbnail;

	@SerializedName("chapter_video")
	private String chapterVideo;

	/**
	 * Free text from the JSON; any comparison against particular status values is left to callers,
	 * which must allow for null.
	 */
	@SerializedName("assignment_status")
	private String assignmentStatus;

	/**
	 * Read independently of assignmentStatus; nothing here ties the two together, so either may be
	 * null or set alone.
	 */
	@SerializedName("assignment_reject_reason")
	private String assignmentRejectReason;

	@SerializedName("chapter_title")
	private String chapterTitle;

	@SerializedName("assignment_description")
	private String assignmentDescription;

	@SerializedName("chapter_id")
	private String chapterId;

	@SerializedName("chapter_desc")
	private String chapterDesc;

	public void setVideoThumbnail(String videoThumbnail){
		this.videoThumbnail = videoThumbnail;
	}

	public String getVideoThumbnail(){
		return videoThumbnail;
	}

	public void setChapterVideo(String chapterVideo){
		this.chapterVideo = chapterVideo;
	}

	public String getChapterVideo(){
		return chapterVideo;
	}

	public void setAssignmentStatus(String assignmentStatus){
		this.assignmentStatus = assignmentStatus;
	}

	public String getAssignmentStatus(){
		return assignmentStatus;
	}

	public void setAssignmentRejectReason(String assignmentRejectReason){
		this.assignmentRejectReason = assignmentRejectReason;
	}

	public String getAssignmentRejectReason(){
		return assignmentRejectReason;
	}

	public void setChapterTitle(String chapterTitle){
		this.chapterTitle = chapterTitle;
	}

	public String getChapterTitle(){
		return chapterTitle;
	}

	public void setAssignmentDescription(String assignmentDescription){
		this.assignmentDescription = assignmentDescription;
	}

	public String getAssignmentDescription(){
		return assignmentDescription;
	}

	public void setChapterId(String chapterId){
		this.chapterId = chapterId;
	}

	public String getChapterId(){
		return chapterId;
	}

	public void setChapterDesc(String chapterDesc){
		this.chapterDesc = chapterDesc;
	}

	public String getChapterDesc(){
		return chapterDesc;
	}

	/**
	 * A null field prints as the literal word null inside the quotes.
	 */
	@Override
 	public String toString(){
		return 
			"ParticularCourseChapterItem{" + 
			"video_thumbnail = '" + videoThumbnail + '\'' + 
			",chapter_video = '" + chapterVideo + '\'' + 
			",assignment_status = '" + assignmentStatus + '\'' + 
			",assignment_reject_reason = '" + assignmentRejectReason + '\'' + 
			",chapter_title = '" + chapterTitle + '\'' + 
			",assignment_description = '" + assignmentDescription + '\'' + 
			",chapter_id = '" + chapterId + '\'' + 
			",chapter_desc = '" + chapterDesc + '\'' + 
			"}";
		}
}
