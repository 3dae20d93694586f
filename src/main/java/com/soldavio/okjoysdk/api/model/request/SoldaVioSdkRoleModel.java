/*
 * Holds the role data the game passes to submitRole. It can be filled either through the
 * eleven-argument constructor or field by field through the public fields or setters. Every field
 * is a String, including numbers and times, and nothing here checks format or null.
 */
package com.soldavio.okjoysdk.api.model.request;

public class SoldaVioSdkRoleModel {

   /**
    * Leaves every field null, so any field the caller never sets is sent as null.
    */
   public SoldaVioSdkRoleModel() {
   }

   /**
    * All eleven parameters are Strings, so the compiler cannot catch a swap. For example, passing
    * serverName before serverId puts the name into serverId without any error, so keep the order
    * scene, roleId, roleName, roleLevel, serverId, serverName, vipLevel, power, createTime,
    * balance, currency.
    */
   public SoldaVioSdkRoleModel(String scene, String roleId, String roleName, String roleLevel, String serverId, String serverName, String vipLevel, String power, String createTime, String balance, String currency) {
      this.scene = scene;
      this.roleId = roleId;
      this.roleName = roleName;
      this.roleLevel = roleLevel;
      this.serverId = serverId;
      this.serverName = serverName;
      this.vipLevel = vipLevel;
      this.power = power;
      this.createTime = createTime;
      this.balance = balance;
      this.currency = currency;
   }

   /**
    * Stored as free text; this class puts no limit on which scene values are allowed.
    */
   public String scene;

   /**
    * Kept as a String, so a numeric role ID keeps its exact text, including any leading zeros.
    */
   public String roleId;
	/**
	 * 用户当前角色的名称
	 */
   public String roleName;
	/**
	 * 用户当前角色的等级
	 */
   public String roleLevel;
	/**
	 * 用户的区服ID
	 */
   public String serverId;
	/**
	 * 用户的区服名称
	 */
   public String serverName;
	/**
	 * 用户的角色所属VIP等级
	 */
   public String vipLevel;

   /**
    * Holds the power value as text, so a number such as 12500 is passed as "12500".
    */
   public String power;

   /**
    * Holds the creation time as text in whatever format the caller chooses; no parsing happens
    * here.
    */
   public String createTime;

   /**
    * Holds the balance as text, so any decimals stay exactly as the caller wrote them.
    */
   public String balance;

   /**
    * Holds the currency as text, paired with balance; nothing checks that the two agree.
    */
   public String currency;

   public String getScene() {
      return this.scene;
   }

   public void setScene(String scene) {
      this.scene = scene;
   }

   public String getRoleId() {
      return this.roleId;
   }

   public void setRoleId(String roleId) {
      this.roleId = roleId;
   }

   public String getRoleName() {
      return this.roleName;
   }

   public void setRoleName(String roleName) {
      this.roleName = roleName;
   }

   public String getRoleLevel() {
      return this.roleLevel;
   }

   public void setRoleLevel(String roleLevel) {
      this.roleLevel = roleLevel;
   }

   public String getServerId() {
      return this.serverId;
   }

   public void setServerId(String serverId) {
      this.serverId = serverId;
   }

   public String getServerName() {
      return this.serverName;
   }

   public void setServerName(String serverName) {
      this.serverName = serverName;
   }

   public String getVipLevel() {
      return this.vipLevel;
   }

   public void setVipLevel(String vipLevel) {
      this.vipLevel = vipLevel;
   }

   public String getPower() {
      return this.power;
   }

   public void setPower(String power) {
      this.power = power;
   }

   public String getCreateTime() {
      return this.createTime;
   }

   public void setCreateTime(String createTime) {
      this.createTime = createTime;
   }

   public String getBalance() {
      return this.balance;
   }

   public void setBalance(String balance) {
      this.balance = balance;
   }

   public String getCurrency() {
      return this.currency;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

}
