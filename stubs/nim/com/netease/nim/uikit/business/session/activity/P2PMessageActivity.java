// Stand-in for the NetEase NIM UI kit (com.netease.nim.uikit): plain session screens built in code over the local IM.
package com.netease.nim.uikit.business.session.activity;

/** One-to-one session screen (NimUIKit.startP2PSession): the same screen with "type" "P2P". */
public class P2PMessageActivity extends TeamMessageActivity {
}
