/*
 * Holds one chat record as plain mutable state: eleven private fields, each read and written only
 * through its own getter and setter, plus an empty constructor and one that fills every field. No
 * method validates or derives anything, so later reads return exactly what a caller or loader put
 * in.
 */
package com.obnomex.slide.userapp.fragment.chat.greendao;

public class DBChat {
   /**
    * Boxed Long, so it can be null; it is separate from the String chatId, and nothing here keeps
    * the two in step.
    */
   private Long id;
   private String chatId;
   private String title;
   private String avatar;
   private String lastMessage;
   private String lastTime;
   private String lastSender;
   private String draft;
   private String type;
   private String remark;
   /**
    * Primitive, so it is never null and reads false until set.
    */
   private boolean muted;

   /**
    * Leaves id and every String field null and muted false; callers fill fields through the
    * setters.
    */
   public DBChat() {
   }

   public String getType() {
      return type;
   }

   public void setType( String type ) {
      this.type = type;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle( String title ) {
      this.title = title;
   }
   public String getChatId() {
      return chatId;
   }

   public void setChatId( String chatId ) {
      this.chatId = chatId;
   }

   public String getDraft() {
      return draft;
   }

   public void setDraft( String draft ) {
      this.draft = draft;
   }

   public String getLastMessage() {
      return lastMessage;
   }

   public void setLastMessage( String lastMessage ) {
      this.lastMessage = lastMessage;
   }

   public Long getId() {
      return id;
   }

   public void setId( Long id ) {
      this.id = id;
   }

   public boolean getMuted() {
      return muted;
   }

   public void setMuted( boolean muted ) {
      this.muted = muted;
   }

   public String getLastSender() {
      return lastSender;
   }

   public void setLastSender( String lastSender ) {
      this.lastSender = lastSender;
   }

   public String getAvatar() {
      return avatar;
   }

   public void setAvatar( String avatar ) {
      this.avatar = avatar;
   }

   public String getLastTime() {
      return lastTime;
   }

   public void setLastTime( String lastTime ) {
      this.lastTime = lastTime;
   }

   public String getRemark() {
      return remark;
   }

   public void setRemark( String remark ) {
      this.remark = remark;
   }

   /**
    * Arguments follow field declaration order. Swapping two String arguments still compiles, so
    * each call must match this order by position.
    */
   public DBChat( Long id, String chatId, String title, String avatar, String lastMessage, String lastTime, String lastSender, String draft, String type, String remark, boolean muted ) {
      this.id = id;
      this.chatId = chatId;
      this.title = title;
      this.avatar = avatar;
      this.lastMessage = lastMessage;
      this.lastTime = lastTime;
      this.lastSender = lastSender;
      this.draft = draft;
      this.type = type;
      this.remark = remark;
      this.muted = muted;
   }

}
