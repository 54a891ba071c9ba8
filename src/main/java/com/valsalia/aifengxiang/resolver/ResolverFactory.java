/*
 * Turns an integer request code into a new resolver object that carries both the server path for
 * that request and the Gson parser for its reply. The returned object answers getRequestURL with
 * the path and parseData with the typed reply object. A new instance is built on every call, so no
 * resolver state is shared between lookups. Cases cover 1 to 64 and 66 to 91, and several codes
 * lead to the same resolver class. Any code without a case returns null, so callers must check the
 * result before use.
 */
package com.valsalia.aifengxiang.resolver;

/**
 * Has only a static method and no fields, so it needs no instance and keeps no state between
 * calls.
 */
public class ResolverFactory {

    // Maps a request code to the resolver that parses its response; unknown codes give null.
    public static BaseResolver getResolver(int requestCode) {
        // Starts as null and changes only when a case matches; with no default branch, 0, negative
        // numbers, 65 and anything above 91 fall through the switch and come back as null.
        BaseResolver resolver = null;
        // Each case builds a new resolver and breaks at once, so the result never depends on
        // earlier calls; for example getResolver(71) builds a ShopCarResolver whose path is
        // /afx/app_goods_shoppingCart_list.do and whose parser yields ShopCarData.
        switch (requestCode) {
            case 1:
                resolver = new UserCodeResolver();
                break;
            // Codes 2 and 3 both yield UserPwdLoginResolver, so both resolve to /afx/login.do and
            // parse into UserData; editing either case changes only that one code.
            case 2:
                resolver = new UserPwdLoginResolver();
                break;
            case 3:
                resolver = new UserPwdLoginResolver();
                break;
            // Codes 4 and 5 likewise share one resolver class, RegisterResolver.
            case 4:
                resolver = new RegisterResolver();
                break;
            case 5:
                resolver = new RegisterResolver();
                break;
            case 6:
                resolver = new TaskResolver();
                break;
            case 7:
                resolver = new CouponsResolver();
                break;
            case 8:
                resolver = new CouponsDetailResolver();
                break;
            case 9:
                resolver = new CouponsReceiveResolver();
                break;
            case 10:
                resolver = new TicketsResolver();
                break;
            // Code 11 and code 42 both give TaskDetailResolver, which uses /afxae/task/link.do and
            // returns TaskDetailData.
            case 11:
                resolver = new TaskDetailResolver();
                break;
            case 12:
                resolver = new ThumbResolver();
                break;
            case 13:
                resolver = new CollectResolver();
                break;
            case 14:
                resolver = new CouponsTypeResolver();
                break;
            case 15:
                resolver = new CouponsTypeListResolver();
                break;
            case 16:
                resolver = new SignResolver();
                break;
            case 17:
                resolver = new TicketsDetailResolver();
                break;
            case 18:
                resolver = new TicketsUseResolver();
                break;
            case 19:
                resolver = new OfflineTypeResolver();
                break;
            case 20:
                resolver = new OfflineTypeListResolver();
                break;
            case 21:
                resolver = new OfflineDetailResolver();
                break;
            case 22:
                resolver = new OfflineTicketPriceResolver();
                break;
            case 23:
                resolver = new OfflineJoinResolver();
                break;
            case 24:
                resolver = new MyOfflineResolver();
                break;
            case 25:
                resolver = new MyOfflineDetailResolver();
                break;
            case 26:
                resolver = new MyOfflineUsedResolver();
                break;
            case 27:
                resolver = new AdvBannerResolver();
                break;
            case 28:
                resolver = new FreeTypeResolver();
                break;
            case 29:
                resolver = new FreeTypeListResolver();
                break;
            case 30:
                resolver = new FreeDetailResolver();
                break;
            case 31:
                resolver = new ModifyPhoneResolver();
                break;
            case 32:
                resolver = new BoundAlipayresolver();
                break;
            case 33:
                resolver = new PersonInfoResolver();
                break;
            case 34:
                resolver = new MyFreeResolver();
                break;
            case 35:
                resolver = new MyFreeDetailResolver();
                break;
            case 36:
                resolver = new MyFreeUseResolver();
                break;
            case 37:
                resolver = new FreeReceiveResolver();
                break;
            case 38:
                resolver = new TaskEarnMoenyresolver();
                break;
            // Codes 39 and 56 share HomeNoticeResolver, so they resolve to the same path and
            // parser.
            case 39:
                resolver = new HomeNoticeResolver();
                break;
            case 40:
                resolver = new FavoritesTypeResolver();
                break;
            case 41:
                resolver = new FavoritesResolver();
                break;
            case 42:
                resolver = new TaskDetailResolver();
                break;
            case 43:
                resolver = new TaskAllResolver();
                break;
            case 44:
                resolver = new MyIncomeResolver();
                break;
            case 45:
                resolver = new AlipayResolver();
                break;
            case 46:
                resolver = new WithdrawalResolver();
                break;
            case 47:
                resolver = new WithdrawalDetailResolver();
                break;
            case 48:
                resolver = new AgreementResolver();
                break;
            case 49:
                resolver = new WxPayResolver();
                break;
            case 50:
                resolver = new CommissionResolver();
                break;
            case 51:
                resolver = new MessageResolver();
                break;
            case 52:
                resolver = new MyOfflineDeleteResolver();
                break;
            case 53:
                resolver = new HomeSearchResolver();
                break;
            // Code 54's resolver uses /afx/app_loginByWx.do but parses into UserData, the same
            // type as codes 2 and 3, so those replies share one shape.
            case 54:
                resolver = new WxCodeLoginResolver();
                break;
            case 55:
                resolver = new WelcomeAdvResolver();
                break;
            case 56:
                resolver = new HomeNoticeResolver();
                break;
            case 57:
                resolver = new GoodsAddressResolver();
                break;
            case 58:
                resolver = new GoodsAddressAddResolver();
                break;
            case 59:
                resolver = new GoodsAddressModifyResolver();
                break;
            case 60:
                resolver = new GoodsAddressDeleteResolver();
                break;
            case 61:
                resolver = new GoodsAddressDefaultResolver();
                break;
            case 62:
                resolver = new ShopTypeResolver();
                break;
            case 63:
                resolver = new ShopTypeListResolver();
                break;
            // There is no case 65: the switch jumps from 64 to 66, so getResolver(65) returns null
            // like any other unmatched code.
            case 64:
                resolver = new ShopInfoResolver();
                break;
            case 66:
                resolver = new ShopAssessResolver();
                break;
            case 67:
                resolver = new ShopCarAddResolver();
                break;
            case 68:
                resolver = new MyOrderResolver();
                break;
            case 69:
                resolver = new ShopAddressResolver();
                break;
            case 70:
                resolver = new MyOrderDeleteResolver();
                break;
            case 71:
                resolver = new ShopCarResolver();
                break;
            case 72:
                resolver = new ShopCarDeleteResolver();
                break;
            case 73:
                resolver = new MyOrderReceiveResolver();
                break;
            case 74:
                resolver = new MyOrderRefundResolver();
                break;
            case 75:
                resolver = new MyOrderCancleRefundResolver();
                break;
            case 76:
                resolver = new MyOrderAssessResolver();
                break;
            case 77:
                resolver = new ShopSearchResolver();
                break;
            case 78:
                resolver = new ShopCollectResolver();
                break;
            case 79:
                resolver = new FastedTypeResolver();
                break;
            case 80:
                resolver = new FastedTypeListResolver();
                break;
            case 81:
                resolver = new FastedDetailResolver();
                break;
            case 82:
                resolver = new FastedSubmitResolver();
                break;
            case 83:
                resolver = new MyFastedResolver();
                break;
            case 84:
                resolver = new MyFastedConfirmResolver();
                break;
            // Codes 85 and 86 build different resolvers that parse into the same UserCoupnsData
            // type, using /afx/app_discount_record.do and /afx/app_discount_usable.do
            // respectively.
            case 85:
                resolver = new UserCoupnsResolver();
                break;
            case 86:
                resolver = new UserAvailCouponsResolver();
                break;
            // Code 87's resolver uses /afx/app_version.do but parses the reply as UserCodeData,
            // the same type as the /afx/sendSms.do request of code 1.
            case 87:
                resolver = new UpVersionResolver();
                break;
            case 88:
                resolver = new MemberAlipayResolver();
                break;
            case 89:
                resolver = new MemberWxpayResolver();
                break;
            case 90:
                resolver = new MemberInfoResolver();
                break;
            // Code 91 is the highest handled value; a new request needs both a new case here and a
            // class implementing BaseResolver.
            case 91:
                resolver = new FastedSearchResolver();
                break;
        }
        // Returned unchanged, null included; nothing here logs or throws for an unmatched code.
        return resolver;
    }
}
