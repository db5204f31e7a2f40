package com.app.common.bll;

import java.io.Serializable;

/**
 * 分页类
 */
public class CPage implements Serializable,Cloneable {
	
    public void setIsnextpage(boolean isnextpage) {
		mIsnextpage = isnextpage;
	}
    
	public boolean getIsnextpage() {
		// A page of zero has not been loaded yet, so it never reports a next page.
		if(mIsnextpage != true || mP == 0){// ==0 用于防止页码为0的时候，错误显示有下一页
			return false;
		}
		return true;
	}
    
    /**
     * 用于判断是否有下一页。
     * @return
     */
    public boolean hasNextPage(){// ==0 用于防止页码为0的时候，错误显示有下一页
    	if(mIsnextpage != true || mP<=0){
    		return false;
    	}
    	return true;
    }
    
	/**
	 * Pages are serialized inside cached objects; changing this id breaks reading existing cache
	 * files.
	 */
	private static final long serialVersionUID = 4120305485113563568L;
	/**
	 * 当前页数p>=1
	 */
	private int mP = 0;
	/**
	 * 每页多少条数据
	 */
	private int mPagesize = 20;
	/**
	 * 总条数
	 */
	private int mTotal = 0;
	/**
	 * 是否有下一页
	 */
	private boolean mIsnextpage = false;
	
	/**
	 * 非服务器数据定义值，清插定义值
	 */
	private int mIndex = 0;

	
	/**
	 * 创建页面
	 */
	public CPage() {
	}

	/**
	 * 创建页面
	 * 
	 * @param pagesize 每页多少条数据
	 */
	public CPage(int pagesize) {

		mPagesize = pagesize;
	}

	/**
	 * 创建页面
	 * 
	 * @param p 当前页数p>=1
	 * @param pagesize 每页多少条数据
	 */
	public CPage(int p, int pagesize) {
		mP = p;
		mPagesize = pagesize;
	}

	/**
	 * 创建页面
	 * 
	 * @param p 当前页数p>=1
	 * @param pagesize 每页多少条数据
	 * @param total 总条数
	 */
	public CPage(int p, int pagesize, int total) {
		mP = p;
		mPagesize = pagesize;
		mTotal = total;
	}

	/**
	 * 设置页码
	 * 
	 * @param p
	 *            当前第几页
	 */
	public void setP(int p) {
		mP = p;
	}

	/**
	 * 获取当前第几页
	 * 
	 * @return int 当前第几页
	 */
	public int getP() {
		return mP;
	}

	/**
	 * 设置每页显示多少条
	 * 
	 * @param pagesize
	 *            每页显示多少条
	 */
	public void setPagesize(int pagesize) {
		mPagesize = pagesize;
	}

	/**
	 * 获取每页显示多少条
	 * 
	 * @return int 每页显示多少条
	 */
	public int getPagesize() {
		return mPagesize;
	}

	/**
	 * 设置总个数
	 * 
	 * @param total
	 *            总个数
	 */
	public void setTotal(int total) {
		mTotal = total;
	}

	/**
	 * 获取总个数
	 * 
	 * @return int 总个数
	 */
	public int getTotal() {
		return mTotal;
	}

	/**
	 * 设置首页，主要解决一些逻辑问题使用。
	 * @param index
	 */
	public void setIndex(int index) {
		mIndex = index;
	}

	/**
	 * 获取index
	 * 
	 * @return int 获取index
	 */
	public int getIndex() {
		return mIndex;
	}
	
	/**
	 * 实现clone ，方便参数存储。
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * 获取总页数
	 * @return
	 */
	public int getPageCount()
	{
		// Rounds up; for example total 41 with pagesize 20 gives 3. A total of 0 gives 1, and
		// pagesize 0 throws.
		return ((this.getTotal()-1)/this.getPagesize())+1;
	}

	/**
	 * 获取分页参数字符串
	 * @return
	 */
	public String getInParamsStyle(){
		 return "p="+this.getP()+"&total="+this.getTotal()+"&pagesize="+this.getPagesize();
	}
	/**
	 * 重置页面
	 */
	public void reset() {
		// pagesize is kept so the next load uses the same page size.
		mP = 0;
		mIsnextpage = false;
		mTotal = 0;
		mIndex = 0;
	}


}
