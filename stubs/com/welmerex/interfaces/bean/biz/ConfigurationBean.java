/* Stand-in for the NM client core (host): the element and data of one config page. */
package com.welmerex.interfaces.bean.biz;

public class ConfigurationBean {
    private PageElement pageElement;
    private PageDataBean pageData;

    public void setPageElement(PageElement pageElement) { this.pageElement = pageElement; }
    public PageDataBean getPageData() { return pageData; }
    public void setPageData(PageDataBean pageData) { this.pageData = pageData; }
}
