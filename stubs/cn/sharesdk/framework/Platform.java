// Stand-in for ShareSDK (cn.sharesdk): a share platform, as its listener receives it.
package cn.sharesdk.framework;

public class Platform {
}
