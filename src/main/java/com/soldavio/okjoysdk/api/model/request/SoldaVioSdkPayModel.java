/*
 * Carries one purchase request as Strings: the product, the game's order, the role and server it
 * is for, and the player's standing. Values can be read and written through the public fields or
 * the bean accessors.
 */
package com.soldavio.okjoysdk.api.model.request;

import java.io.Serializable;

/**
 * Pay data passed to pay. It travels to SoldaVioPayActivity as a Serializable extra, so it must
 * stay Serializable. Every field is a String.
 */
public class SoldaVioSdkPayModel implements Serializable {

   /**
    * Every field is public, so the setters add no checks, and any field left unset stays null.
    */
   public String productId;
   public String orderId;
   public String channel;
   public String extraInfo;
   public String productName;
   public String productDesc;
   public String roleId;
   public String roleName;
   /**
    * Numeric values such as levels must be given as text, for example setRoleLevel("12").
    */
   public String roleLevel;
   public String serverId;
   public String serverName;
   public String vipLevel;
   /**
    * power, balance and currency have setters but no getters, so readers use the public fields. No
    * serialVersionUID is declared, so Java derives one from the class shape, and adding or
    * renaming a field changes it.
    */
   public String power;
   public String balance;
   public String currency;

   public String getProductId() {
      return this.productId;
   }

   public void setProductId(String productId) {
      this.productId = productId;
   }

   public String getOrderId() {
      return this.orderId;
   }

   public void setOrderId(String orderId) {
      this.orderId = orderId;
   }

   public String getChannel() {
      return this.channel;
   }

   public void setChannel(String channel) {
      this.channel = channel;
   }

   public String getExtraInfo() {
      return this.extraInfo;
   }

   public void setExtraInfo(String extraInfo) {
      this.extraInfo = extraInfo;
   }

   public String getProductName() {
      return this.productName;
   }

   public void setProductName(String productName) {
      this.productName = productName;
   }

   public String getProductDesc() {
      return this.productDesc;
   }

   public void setProductDesc(String productDesc) {
      this.productDesc = productDesc;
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

   public void setPower(String power) {
      this.power = power;
   }

   public void setBalance(String balance) {
      this.balance = balance;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }
}
