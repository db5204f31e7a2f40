package com.app.common.bll;

import android.util.Xml;

import com.app.common.utils.UConvert;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * XmlPull
 */
public abstract class UXmlPull {
    /**
     * http获取的流
     */
    public InputStream mInStream;
    /**
     * 是否解析结束
     */
    private boolean mEnd = false;
    /**
     * xml事物
     */
    private XmlPullParser mXmlpull = null;
    /**
     * 当前事物
     */
    private int mEventCode = 0;

    public UXmlPull(){
    }
    
    /**
     * 创建实体
     * 
     * @param inputStream
     *            http的流
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    public UXmlPull(InputStream inputStream) throws Exception {
        mInStream = inputStream;
    }

    /**
     * 得到Name
     * 
     * @return String
     */
    public String getName() {
        return mXmlpull.getName();
    }

    /**
     * 读到Text里面的值
     * 
     * @return Text里面的值
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    public String getText() throws Exception {
        return mXmlpull.nextText();
    }

    /**
     * 读值,转int型
     * 
     * @return int
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    public int getTextInt() throws Exception {
        return UConvert.toInt(mXmlpull.nextText());
    }

    /**
     * 开始读
     * 
     * 
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    protected void startDocument() throws Exception {

    }

    /**
     * 解析到xml结尾
     * 
     * 
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    protected void endDocument() throws Exception {

    }

    /**
     * 得到头部
     * 
     * @param xmlNode
     *            节点名称 String
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    protected void startTag(String xmlNode) throws Exception {

    }

    /**
     * 结束读
     * 
     * @param xmlNode
     *            节点名称 String
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    protected void endTag(String xmlNode) throws Exception {

    }

    /**
     * 文本
     * 
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    protected void text() throws Exception {

    }

    /**
     * 开始读
     * 
     * @throws Exception
     *             序列化时候可能出现的异常
     */
    public void read() throws Exception {
        // With no stream the object is left unparsed and read returns without error.
        if (null == mInStream) {// 没返回值直接返回。
            this.mEnd = true;
            return;
        }
        this.mXmlpull = Xml.newPullParser();
        this.mXmlpull.setInput(this.mInStream, "utf-8");

        this.mEventCode = this.mXmlpull.getEventType();
        // Because the loop stops at END_DOCUMENT, endDocument is never called from here.
        while (this.mEventCode != XmlPullParser.END_DOCUMENT) {
            // mEnd returns before close, leaving the stream open.
            if (this.mEnd) {
                return;
            }
            switch (this.mEventCode) {
            case XmlPullParser.START_DOCUMENT:
                this.startDocument();
                break;
            case XmlPullParser.END_DOCUMENT:
                this.endDocument();
                break;
            case XmlPullParser.START_TAG:
                this.startTag(this.getName());
                break;
            case XmlPullParser.END_TAG:
                this.endTag(this.getName());
                break;
            case XmlPullParser.TEXT:
                this.text();
                break;
            default:
                break;
            }
            // Subclasses that call getText consume text and the end tag, so next continues after
            // that element.
            this.mEventCode = this.mXmlpull.next();
        }
        this.mInStream.close();
    }

    /**
     * 获取属性长度
     * 
     * @return int
     */
    public int getAttributeCount() {
        return this.mXmlpull.getAttributeCount();
    }

    /**
     * 获取属性名
     * 
     * @param name
     *            属性名称 String
     * @param index
     *            下标 int
     * @return boolean
     */
    public boolean isAttributeName(String name, int index) {
        return (mXmlpull.getAttributeName(index).equals(name));
    }

    /**
     * 获取属性值
     * 
     * @param index
     *            下标 int
     * @return 属性值
     */
    public String getAttributeValue(int index) {
        return (mXmlpull.getAttributeValue(index));
    }

    /**
     * 获取int型属性值
     * 
     * @param index
     *            下标 int
     * @return 属性值
     */
    public int getAttributeValueInt(int index) {
        // The value is converted by UConvert.toInt, so its handling of missing or non-numeric text
        // applies.
        return UConvert.toInt(getAttributeValue(index));
    }
    
    public abstract boolean isEmpty();
}
